/*
 * Carries one feed card interaction as an event type plus loosely typed arguments. getArg returns
 * null when the arguments are absent or the index is past the end.
 */
package com.belrerex.wemeet.home.ui.event;

public final class FeedCardEvent {

  public EventType eventType;
  private Object[] args;

  public FeedCardEvent(EventType eventType, Object... args) {
    this.eventType = eventType;
    this.args = args;
  }

  public final Object getArg(int index) {
    if (args == null || args.length <= index) {
      return null;
    }
    return args[index];
  }

  public enum EventType {
    ATTENTION_CLICK,
    LIKE_CLICK,
    RETROACTION_CLICK,
    SHARE_CLICK,
    AVATAR_CLICK,
    DOUBLE_CLICK,
    VIDEO_END,
    COMMENT_EDIT_CLICK,
    COMMENT_CLICK
  }
}
