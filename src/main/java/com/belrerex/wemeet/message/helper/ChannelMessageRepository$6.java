/*
 * Wraps one page of channels in a BasePageBean. Limit is the page size constant of
 * ChannelMessageRepository$8, offset is where the next page starts, and count is the total number
 * of stored channels. For example, start 0 with 20 channels returned gives offset 20.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.message.bean.ChannelInfo;

import io.reactivex.functions.Function;

import java.util.List;

public final class ChannelMessageRepository$6
  implements Function<List<ChannelInfo>, BasePageBean<ChannelInfo>>
{
  final ChannelMessageRepository helper;
  final int start;

  public ChannelMessageRepository$6(ChannelMessageRepository helper, int start)
  {
    this.helper = helper;
    this.start = start;
  }

  // 把一页会话包装成分页结果，count 为会话总数
  @Override
  public final BasePageBean<ChannelInfo> apply(List<ChannelInfo> list)
    throws Exception
  {
    BasePageBean<ChannelInfo> page = new BasePageBean<>();
    page.setItems(list);
    page.setLimit(ChannelMessageRepository$8.PAGE_SIZE);
    page.setOffset(this.start + list.size());
    // The total comes from a separate count query over all channels.
    page.setCount((int) ChannelMessageRepository.session().getChannelEntityDao().count());
    return page;
  }
}
