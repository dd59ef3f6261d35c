/*
 * Writes a whole batch of message entities through the DAO given at construction, in one
 * transaction; a row whose primary key already exists is replaced, not duplicated.
 */
package com.belrerex.wemeet.message.helper;

import com.belrerex.wemeet.comm.db.entity.SystemMessageEntity;
import com.belrerex.wemeet.comm.db.entity.SystemMessageEntityDao;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class SystemMessageHelper$2
  implements Consumer<List<SystemMessageEntity>>
{
  final SystemMessageHelper helper;
  final SystemMessageEntityDao dao;

  public SystemMessageHelper$2(SystemMessageHelper helper, SystemMessageEntityDao dao)
  {
    this.helper = helper;
    this.dao = dao;
  }
  
  @Override
  public final void accept(List<SystemMessageEntity> list)
    throws Exception
  {
    this.dao.insertOrReplaceInTx(list);
  }
}
