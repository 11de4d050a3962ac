package com.pelvoto.moblie.info.bean;

/**
 * Data of RespAvatarUrl. Nothing reads it: the avatar upload answers with RespString.
 */
public class AvatarUrl {
}
