package com.misaza.global.third.domain;

/**
 * The outcome of a channel share (named by OnShareListener).
 */
public class ShareResult {
}
