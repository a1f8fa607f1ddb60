package com.zendetro.base.core.validator;

import com.zendetro.base.core.business.IBaseService;

/**
 * Validators report through supports whether they apply to a given service.
 */
public interface IBaseValidator {
  /**
   * check and return if the target is supported by this validator.
   * 
   * @param target
   * @return supports or not.
   */
  boolean supports(IBaseService target);

}
