package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

/**
 * 订单的评价（DbXBOrderBean.appraise）。No screen reads its members; the order's ratings are
 * read from DbXBOrderBean itself.
 */
public class DbXBAppraise extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 3817496235510964817L;
}
