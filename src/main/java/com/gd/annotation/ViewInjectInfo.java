/*
 * Hash key pairing an object with a parent id.
 */
package com.gd.annotation;

public class ViewInjectInfo {
	public Object value;
	public int parentId;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof ViewInjectInfo) {
			ViewInjectInfo self = (ViewInjectInfo) o;
			if (this.parentId == self.parentId) {
				if (this.value == null) {
					return self.value == null;
				} else {
					return this.value.equals(self.value);
				}
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Matches equals: a null value with parentId 5 gives 0*31+5 = 5.
		return (this.value == null ? 0 : this.value.hashCode()) * 31 + this.parentId;
	}
}
