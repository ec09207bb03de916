/*
 * Caches shared, non-account data on the device: a key/value table of raw strings and an address
 * table whose rows link to a parent through parentID, with -1 marking a top-level row. One
 * instance, created through instance(), holds the application context, and each method opens a new
 * DAO for its call. Saving walks nested province and city lists recursively and keeps each row's
 * orderIndex stable. The address queries build display names by following parent links, and
 * querySkill turns a cached JSON category list into brand and category lookups.
 */
package com.wp.common.database.logics;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.NormalDbHelper;
import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.database.beans.DbXBBrand;
import com.wp.common.database.beans.DbXBCategoryBean;
import com.wp.common.database.beans.DbXBCategoryName;
import com.wp.common.database.dao.AddressDao;
import com.wp.common.database.dao.SimpleDataDao;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.AppInfo;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.net.interfaces.UserInterface;
import com.norneto.xiuyixiueng.adapter.BAddrAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 数据库的管理类
 * 
 */
public class NormalDbManager {

	/**
	 * Created on the first instance() call and then reused; it stores the application context, so
	 * it does not hold on to the caller's Activity.
	 */
	private static NormalDbManager projectDbManager = null;
	private Context context;

	private NormalDbManager(Context context) {
		this.context = context;
	}

	public static NormalDbManager instance(Context context) {
		if (projectDbManager == null)
			projectDbManager = new NormalDbManager(
					context.getApplicationContext());
		return projectDbManager;
	}

	/**
	 * Inserts or updates one address. An existing row keeps its orderIndex; a new row goes after
	 * the current maximum, so with a maximum of 7 the new row gets 8.
	 */
	private void saveAddress(DbXBAddressBean address) {
		AddressDao addressDao = new AddressDao(context);
		DbXBAddressBean addressDBBean = addressDao.query(address);
		if (addressDBBean != null) {
			// 原有的就保留之前的顺序
			address.setOrderIndex(addressDBBean.getOrderIndex());
			addressDao.update(address);
		} else {
			// 新增的就将顺序设定为最大值+1
			Integer maxOrderIndex = addressDao.queryMaxOrderIndex("table_address");
			// The Integer from queryMaxOrderIndex is unboxed here, so it must not be null.
			address.setOrderIndex(maxOrderIndex + 1);
			addressDao.insert(address);
		}
	}

	public void clearAllSimpleDatas() {
		// Passes a null selection and null arguments, so no filter is applied to the simple-data
		// table.
		new SimpleDataDao(context).delete(null, null);
	}

	public void clearData() {
		NormalDbHelper.instance(context).deleteDataBase();
	}

	public void deleteSimpleData(String key) {
		new SimpleDataDao(context).delete(key);
	}

	public DbXBAddressBean queryAddress(String addressId) {
		return new AddressDao(context).queryById(addressId);
	}

	/**
	 * 根据地址id查询地址string
	 * 
	 * @param addressIds
	 * @return
	 */
	public String queryAddressAllname(String addressIds) {
		// "4,9" becomes ["4","9"]; a null or empty string gives an empty list, so queryAddresses
		// builds "addressID in (  )" with no arguments.
		ArrayList<String> addressIdList = new ArrayList<String>();
		if (!TextUtils.isEmpty(addressIds))
			Collections.addAll(addressIdList, addressIds.split(","));
		ArrayList<DbXBAddressBean> addresses = queryAddresses(addressIdList);
		return BAddrAdapter.getNameListString(addresses);
	}

	/**
	 * 根据地址id查询地址string
	 * 
	 * @param id
	 * @return
	 */
	public String queryAddressDetailStr(String id) {
		// Builds the path from the root down by prepending each parent's name. For example, a
		// district whose parent city has a province parent with parentID -1 gives
		// "Province,City,District". Every parent id must exist, because each looked-up row is
		// dereferenced without a null check.
		String str = "";
		DbXBAddressBean resArea = queryAddress(id);
		if (resArea != null) {
			str = resArea.getName();
			Integer parentID = resArea.getParentID();
			while (parentID != -1) {
				resArea = queryAddress("" + parentID);

				str = resArea.getName() + "," + str;
				parentID = resArea.getParentID();
			}
		}
		return str;
	}

	public String queryAddressStr(String addressId) {
		String str = "";
		DbXBAddressBean resArea = queryAddress(addressId);
		if (resArea != null) {
			str = resArea.getName();
		}
		return str;
	}

	/**
	 * 获取字符串信息：上一级
	 * 
	 * @param id
	 * @return
	 */
	public String queryAddressUpStr(String id) {
		// Returns the parent's name rather than the row's own name; a top-level row (parentID -1)
		// returns its own name, and an unknown id returns "".
		String str = "";
		DbXBAddressBean resArea = queryAddress(id);
		if (resArea != null) {
			str = resArea.getName();
			Integer parentID = resArea.getParentID();
			if (parentID != -1) {
				resArea = queryAddress("" + parentID);
				str = resArea.getName();
			}
		}
		return str;
	}

	public ArrayList<DbXBAddressBean> queryAddresses(int parentId) {
		return new AddressDao(context).query(parentId);
	}

	public ArrayList<DbXBAddressBean> queryAddresses(
			ArrayList<String> addressIdList) {
		AddressDao addressDao = new AddressDao(context);
		// Adds one placeholder per id, so ["4","9"] gives "addressID in (  ?  , ?  ) " with
		// arguments {"4","9"}. The ids stay as bound values and never enter the SQL text.
		String[] selectionArgs = new String[addressIdList.size()];
		StringBuilder param = new StringBuilder();
		param.append("addressID in ( ");
		for (int i = 0; i < addressIdList.size(); i++) {
			selectionArgs[i] = addressIdList.get(i);
			if (i == 0)
				param.append(" ? ");
			else
				param.append(" , ? ");
		}
		param.append(" ) ");
		return addressDao.query(param.toString(), selectionArgs);
	}

	/**
	 * When nothing is cached, this returns a newly built AppInfo rather than null.
	 */
	public AppInfo queryAppInfo() {
		AppInfo appinfo = new AppInfo();
		String key = NormalInterface.getInterfaceKey(NormalInterface.TYPE_APP_START, null);
		String str = querySimpleData(key);
		if (!TextUtils.isEmpty(str)) {
			appinfo = (AppInfo) appinfo.gsonToBean(str);
		}
		return appinfo;
	}

	public String querySimpleData(String key) {
		return new SimpleDataDao(context).query(key);
	}

	/**
	 * 查询技能信息
	 * 
	 * @param brandids
	 *            逗号分隔的品牌id
	 * @return 依次为：品牌名称（逗号分隔的字符串）、品牌id与品牌对照、品牌列表、
	 *         分类id与分类对照、分类列表、分类名称列表；没有缓存数据时返回null
	 */
	public ArrayList<Object> querySkill(String brandids) {
		ArrayList<Object> datas = new ArrayList<Object>();
		HashMap<String, DbXBCategoryBean> categoryMap = new HashMap<String, DbXBCategoryBean>();
		HashMap<String, DbXBBrand> brandMap = new HashMap<String, DbXBBrand>();
		ArrayList<DbXBBrand> brandList = new ArrayList<DbXBBrand>();
		ArrayList<DbXBCategoryName> categoryNameList = new ArrayList<DbXBCategoryName>();

		// If brandids is empty, the loop below has no ids and the skill string ends up "".
		String[] ids = new String[] {};
		if (!TextUtils.isEmpty(brandids))
			ids = brandids.split(",");
		String key = UserInterface.getInterfaceKey(NormalInterface.TYPE_QUERY_ALLCATEGORY, null);
		String str = querySimpleData(key);
		if (!TextUtils.isEmpty(str)) {
			TypeToken<ArrayList<DbXBCategoryBean>> type = new TypeToken<ArrayList<DbXBCategoryBean>>() {
			};

			// The TypeToken sets the element type for the JSON parse, and the elements are then
			// cast to DbXBCategoryBean. items may be null, and that null is still returned at
			// position 4.
			ArrayList<BaseResponseBean> items = BaseResponseBean
					.gsonToBeans(type.getType(), str, null);
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					DbXBCategoryBean item = (DbXBCategoryBean) items.get(i);
					List<DbXBCategoryName> categoryNames = item
							.getCategoryNameList();
					if (categoryNames != null && categoryNames.size() > 0) {// 对应品牌
						categoryNameList.addAll(categoryNames);
						for (int j = 0; j < categoryNames.size(); j++) {
							DbXBCategoryName categoryName = categoryNames
									.get(j);
							HashMap<String, DbXBBrand> brands = categoryName
									.getBrandMap();
							ArrayList<DbXBBrand> brands1 = categoryName
									.getBrandList();
							// brandList is extended only when the same entry's brand map is
							// non-empty; brand ids seen again overwrite earlier entries in
							// brandMap.
							if (brands != null && brands.size() > 0) {// 对应品牌
								brandMap.putAll(brands);
								brandList.addAll(brands1);
							}
						}
					}
					// Categories are keyed by categoryID; a repeated id keeps the last bean.
					categoryMap.put(item.getCategoryID(), item);
				}
			}
			// Each name gets a leading comma, and the first comma is removed at the end: ids "5,8"
			// naming A and B give ",A,B", which becomes "A,B".
			String skillStr = "";
			for (int i = 0; i < ids.length; i++) {
				DbXBBrand brand = brandMap.get(ids[i]);
				// An id that the cached categories no longer list has no name to show.
				if (brand != null) {
					skillStr = skillStr + "," + brand.getBrandName();
				}
			}
			skillStr = skillStr.replaceFirst(",", "");

			// Callers read the result by position, so the order of these six add calls is part of
			// the contract.
			datas.add(skillStr);
			datas.add(brandMap);
			datas.add(brandList);
			datas.add(categoryMap);
			datas.add(items);
			datas.add(categoryNameList);
		} else
			return null;
		return datas;
	}

	/**
	 * 存入后台返回的地址信息
	 * 
	 * @param provinceBeans
	 */
	public void saveAddresses(ArrayList<DbXBAddressBean> provinceBeans) {
		// Saves depth-first: each province, then its cities, then their children. A parent
		// therefore gets a smaller new orderIndex than its children. A null or empty list ends the
		// recursion.
		if (provinceBeans != null && provinceBeans.size() > 0) {
			for (int i = 0; i < provinceBeans.size(); i++) {
				DbXBAddressBean province = provinceBeans.get(i);
				saveAddress(province);
				ArrayList<DbXBAddressBean> citys = province.getSubAddressList();
				saveAddresses(citys);
			}
		}
	}

	/**
	 * Existence is decided by query returning non-null, so a stored empty string still counts as
	 * present and is updated in place.
	 */
	public void saveSimpleData(String key, String value) {
		SimpleDataDao simpleDao = new SimpleDataDao(context);
		String data = simpleDao.query(key);
		if (data != null)// 更新原来的数据
			simpleDao.update(key, value);
		else
			simpleDao.insert(key, value);
	}

}
