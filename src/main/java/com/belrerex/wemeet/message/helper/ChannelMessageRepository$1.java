/*
 * Comparator for MessageInfo; Integer.compare gives 0 for equal times and cannot overflow, as
 * subtracting two times could.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.message.bean.MessageInfo;

import java.util.Comparator;

public final class ChannelMessageRepository$1
  implements Comparator<MessageInfo>
{
  final ChannelMessageRepository helper;

  public ChannelMessageRepository$1(ChannelMessageRepository helper)
  {
    this.helper = helper;
  }

  // 按时间升序
  @Override
  public final int compare(MessageInfo lhs, MessageInfo rhs)
  {
    return Integer.compare(lhs.getTime(), rhs.getTime());
  }
}
