package com.gd.sdk.dto;

/**
 * One entry of the Facebook /me/apprequests data, as fastjson reads it: only the sender ("from")
 * is kept; other keys are ignored.
 */
public class DataBean {

    private FromBean from;

    public FromBean getFrom() {
        return from;
    }

    public void setFrom(FromBean from) {
        this.from = from;
    }

    /**
     * The sender of an app request. Equal by id and name, so a set holds each sender once.
     */
    public static class FromBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            FromBean other = (FromBean) o;
            return (id == null ? other.id == null : id.equals(other.id))
                    && (name == null ? other.name == null : name.equals(other.name));
        }

        @Override
        public int hashCode() {
            return 31 * (id == null ? 0 : id.hashCode()) + (name == null ? 0 : name.hashCode());
        }

        @Override
        public String toString() {
            return "FromBean{id='" + id + "', name='" + name + "'}";
        }
    }
}
