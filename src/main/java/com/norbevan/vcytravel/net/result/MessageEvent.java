package com.norbevan.vcytravel.net.result;

/**
 * EventBus event: a tag that names the event and a payload whose type depends on the tag
 * (a String flag, an Integer, a Boolean or a bean); subscribers cast getT() by tag.
 */
public class MessageEvent {
    private String tag;
    private Object t;

    public MessageEvent(String tag, Object t) {
        this.tag = tag;
        this.t = t;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Object getT() {
        return t;
    }

    public void setT(Object t) {
        this.t = t;
    }

    @Override
    public String toString() {
        return "MessageEvent{tag=" + tag + ", t=" + t + "}";
    }
}
