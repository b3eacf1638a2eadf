package com.vellator.fanshop.activities.banmadiandian.sign;

/**
 * EventBus message carrying one string: a tab index ("0", "1") for the main screen, or an action
 * word such as "closeFanPaiDialog".
 */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
