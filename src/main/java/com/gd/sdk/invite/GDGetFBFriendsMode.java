package com.gd.sdk.invite;

/**
 * Which Facebook friends GdFacebookGetInvitableFriActivity asks for. The game sends the name as
 * JSON text in "PROXY_INTENT_DATA"; no value means GET_INVIALBE_FRIENDS.
 */
public enum GDGetFBFriendsMode {
    // Friends who can still be invited to the game.
    GET_INVIALBE_FRIENDS,
    // Friends who already use the game.
    GET_FRIENDS
}
