/*
 * Contract for records that accept creation and update times and creator and updater ids.
 */
package com.zendetro.base.core.dao;

import java.io.Serializable;
import java.util.Date;

public interface RecordOperateAble {
  void setCreateTime(Date createTime);

  void setCreatorId(Serializable creatorId);

  void setUpdateTime(Date updateTime);

  void setUpdaterId(Serializable updaterId);
}
