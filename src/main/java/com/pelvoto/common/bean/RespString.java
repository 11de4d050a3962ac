/*
 * A response whose data payload is a single String.
 */
package com.pelvoto.common.bean;

public class RespString extends BaseResp<String> {
}
