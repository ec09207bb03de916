/*
 * Manages the per-account cache: a key/value table of JSON strings, a message table, and list
 * tables whose names the caller supplies. Saving a message or list item first sets its keyId (and,
 * for messages, stores the type in data3) through initPageBean. It then removes the matching
 * stored record through deleteAfterBean and inserts the new one with the maximum orderIndex plus
 * one, so newly saved items sort last. logOut clears shared preferences, WebView session cookies
 * and the account database. The query*Simple helpers read through the static field, so instance()
 * must already have run with a non-null context.
 */
package com.wp.common.database.logics;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.wp.common.common.ToolOfShared;
import com.wp.common.database.AccountDbHelper;
import com.wp.common.database.beans.DbMoreMessageBean;
import com.wp.common.database.beans.DbXBDeviceBean;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.beans.DbXBOrderPlanBean;
import com.wp.common.database.beans.DbXBWalletBean;
import com.wp.common.database.dao.MoreMessageDao;
import com.wp.common.database.dao.SimpleDataUserDao;
import com.wp.common.database.dao.XBPagesDataDao;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.interfaces.UserInterface;

import java.util.ArrayList;

/**
 * 数据库的管理类
 * 
 */
public class UserDbManager {

	/**
	 * Stays null until instance() is called with a non-null context.
	 */
	private static UserDbManager userDbManager = null;
	private Context context;

	private UserDbManager(Context context) {
		this.context = context;
	}

	/**
	 * Copies each type's own id into keyId so the DAO lookup in savePageData can find an earlier
	 * copy. Beans of other types keep whatever keyId they already have.
	 */
	private void initPageBean(BaseResponseBean baseBean) {
		if (baseBean instanceof DbXBOrderBean) {
			baseBean.setKeyId(((DbXBOrderBean) baseBean).getOrderID());
		} else if (baseBean instanceof DbXBDeviceBean) {
			baseBean.setKeyId(((DbXBDeviceBean) baseBean).getDeviceID());
		} else if (baseBean instanceof DbMoreMessageBean) {
			DbMoreMessageBean messageBean = (DbMoreMessageBean) baseBean;
			baseBean.setKeyId(messageBean.getRecordID());
			// Storing the type in data3 is what lets the messageType overloads of
			// deleteAllPageDatas and queryPageDatas filter by type.
			baseBean.setData3(messageBean.getMessageType());// 存储为消息类型
		}
	}

	public static UserDbManager instance(Context context) {
		// A null context returns the existing instance, or null if none has been created yet.
		if (userDbManager == null && context != null)
			userDbManager = new UserDbManager(context.getApplicationContext());
		return userDbManager;
	}

	/**
	 * If the message is already stored, the old copy is removed and the message is appended again;
	 * with a maximum orderIndex of 12 it becomes 13, which moves it to the end.
	 */
	private void saveMessage(DbMoreMessageBean message) {
		MoreMessageDao messageDao = new MoreMessageDao(context);
		DbMoreMessageBean messageDBBean = messageDao.query(message);
		if (messageDBBean != null) {// 原有的就将之前的记录都删除
			messageDao.deleteAfterBean(messageDBBean);
		}
		Integer maxOrderIndex = messageDao.queryMaxOrderIndex("more_message");
		message.setOrderIndex(maxOrderIndex + 1);
		messageDao.insert(message);
	}

	private void savePageData(BaseResponseBean baseBean, String tableName) {
		// This must run before the lookup below, because the DAO query uses the keyId it sets.
		initPageBean(baseBean);
		XBPagesDataDao pagesDataDao = new XBPagesDataDao(context, tableName);
		BaseResponseBean pagesDataDBBean = pagesDataDao.query(baseBean,
				baseBean.getClass());
		if (pagesDataDBBean != null) {// 原有的就将之前的记录都删除
			pagesDataDao.deleteAfterBean(pagesDataDBBean);
		}
		Integer maxOrderIndex = pagesDataDao.queryMaxOrderIndex(tableName);
		baseBean.setOrderIndex(maxOrderIndex + 1);
		pagesDataDao.insert(baseBean);
	}

	public void clearAllSimpleDatas() {
		new SimpleDataUserDao(context).delete(null, null);
	}

	public void deleteAllMessages() {
		MoreMessageDao messageDao = new MoreMessageDao(context);
		messageDao.delete(null, null);
	}

	public void deleteAllPageDatas(String tableName) {
		XBPagesDataDao pagesDataDao = new XBPagesDataDao(context, tableName);
		pagesDataDao.delete(null, null);
	}

	/**
	 * 删除tableName的所有记录
	 * 
	 * @param tableName
	 * @param messageType
	 *            :消息类型（存于data3），只删这一类的记录
	 */
	public void deleteAllPageDatas(String tableName, String messageType) {
		XBPagesDataDao pagesDataDao = new XBPagesDataDao(context, tableName);
		pagesDataDao.delete(messageType);
	}

	public void deleteSimpleData(String key) {
		new SimpleDataUserDao(context).delete(key);
	}

	/**
	 * Clears local state in this order: shared preferences, then cookies, then the account
	 * database.
	 */
	public void logOut() {
		// 删除shared中的信息
		ToolOfShared.clear(context);
		// 清除WebView cookie
		CookieSyncManager.createInstance(context.getApplicationContext());
		// CookieSyncManager.getInstance throws IllegalStateException unless createInstance has
		// run, which is why createInstance comes first.
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		// 删除数据库
		AccountDbHelper.instance(context).deleteDataBase();
	}

	public DbXBDeviceBean queryDeviceSimple(String key) {
		DbXBDeviceBean deviceBean = null;
		// Reads through the static singleton, which is the same object as this once instance() has
		// run.
		String simpleStr = userDbManager.querySimpleData(key);
		if (!TextUtils.isEmpty(simpleStr)) {
			deviceBean = (DbXBDeviceBean) new DbXBDeviceBean()
					.gsonToBean(simpleStr);
		}
		return deviceBean;
	}

	public DbXBEnginerBean queryEnginerSimple(String key) {
		DbXBEnginerBean bean = null;
		String simpleStr = userDbManager.querySimpleData(key);
		if (!TextUtils.isEmpty(simpleStr)) {
			bean = (DbXBEnginerBean) new DbXBEnginerBean().gsonToBean(simpleStr);
		}
		return bean;
	}

	/**
	 * Always returns null; queryLoginBean reads the cached login data instead.
	 */
	public String queryLogin() {
		return null;
	}

	public DbXBEnginerBean queryLoginBean() {
		String key = UserInterface.getInterfaceKey(UserInterface.TYPE_ENGINEER_LOGIN, null);
		DbXBEnginerBean engineerBean = null;
		String simpleStr = userDbManager.querySimpleData(key);
		if (!TextUtils.isEmpty(simpleStr)) {
			engineerBean = (DbXBEnginerBean) new DbXBEnginerBean()
					.gsonToBean(simpleStr);
		}
		return engineerBean;
	}

	/**
	 * 
	 * @param fromIndex
	 * @param count
	 * @param uid
	 *            用户id，查询用户下的消息
	 * @return
	 */
	public ArrayList<DbMoreMessageBean> queryMessages(int fromIndex, int count,
			int uid) {
		return new MoreMessageDao(context).query(fromIndex, count, uid);
	}

	/**
	 * Returns an empty bean instead of null when nothing is cached, unlike queryDeviceSimple and
	 * queryEnginerSimple.
	 */
	public DbXBOrderPlanBean queryOrderPlanSimple(String key) {
		String simpleStr = userDbManager.querySimpleData(key);
		DbXBOrderPlanBean planBean = new DbXBOrderPlanBean();
		if (!TextUtils.isEmpty(simpleStr)) {
			planBean = (DbXBOrderPlanBean) planBean.gsonToBean(simpleStr);
		}
		return planBean;
	}

	public DbXBOrderBean queryOrderSimple(String key) {
		String simpleStr = userDbManager.querySimpleData(key);
		DbXBOrderBean orderBean = new DbXBOrderBean();
		if (!TextUtils.isEmpty(simpleStr)) {
			orderBean = (DbXBOrderBean) orderBean.gsonToBean(simpleStr);
		}
		return orderBean;
	}

	/**
	 * 获取单独的记录
	 * 
	 * @param orderId
	 * @param tableName
	 * @param classz
	 * @return
	 */
	public BaseResponseBean queryPageData(String orderId, String tableName,
			Class<?> classz) {
		return new XBPagesDataDao(context, tableName).query(orderId, classz);
	}

	/**
	 * 获取指定区间的列表数据
	 * 
	 * @param fromIndex
	 * @param count
	 * @param tableName
	 * @param cls
	 * @return
	 */
	public ArrayList<BaseResponseBean> queryPageDatas(int fromIndex, int count,
			String tableName, Class<?> cls) {
		// Prints the requested range to standard output.
		System.out.println("queryPageDatas-->" + fromIndex + "-" + count);
		return new XBPagesDataDao(context, tableName).query(fromIndex, count,
				cls);
	}

	/**
	 * 根据条件来获取PageDatas
	 * 
	 * @param fromIndex
	 * @param count
	 * @param tableName
	 * @param cls
	 * @param messageType 消息类型（存于data3），只取这一类的记录
	 * @return
	 */
	public ArrayList<BaseResponseBean> queryPageDatas(int fromIndex, int count,
			String tableName, Class<?> cls, String messageType) {
		return new XBPagesDataDao(context, tableName).query(fromIndex, count,
				cls, messageType);
	}

	public String querySimpleData(String key) {
		return new SimpleDataUserDao(context).query(key);
	}

	public DbXBWalletBean queryWalletSimple(String key) {
		String simpleStr = userDbManager.querySimpleData(key);
		DbXBWalletBean walletBean = new DbXBWalletBean();
		if (!TextUtils.isEmpty(simpleStr)) {
			walletBean = (DbXBWalletBean) walletBean.gsonToBean(simpleStr);
		}
		return walletBean;
	}

	/**
	 * ======================================save================================
	 * ============== 存入后台返回的消息信息
	 * 
	 * @param uid
	 * @param messages
	 */
	public void saveMessages(Integer uid, ArrayList<DbMoreMessageBean> messages) {
		if (messages != null && messages.size() > 0) {
			for (int i = 0; i < messages.size(); i++) {
				DbMoreMessageBean message = messages.get(i);
				message.setUid(uid);
				saveMessage(message);
			}
		}
	}

	public void savePageDatas(ResponsePagesData pagesBean, String tableName) {
		if (pagesBean != null) {
			ArrayList<BaseResponseBean> beans = pagesBean.getDatas();
			// getDatas() must be non-null whenever pagesBean is non-null, because it is iterated
			// without a check.
			for (int i = 0; i < beans.size(); i++) {
				BaseResponseBean pageBean = beans.get(i);
				// Every item gets the JSON of the whole page response in data2, and it is
				// serialised again on each loop pass.
				pageBean.setData2(pagesBean.beanToGson());
				savePageData(pageBean, tableName);
			}
		}
	}

	public void saveSimpleData(String key, BaseResponseBean baseResponseBean) {
		saveSimpleData(key, baseResponseBean.beanToGson());
	}

	public void saveSimpleData(String key, String value) {
		System.out.println("saveSimpleData key-->" + key);
		SimpleDataUserDao simpleDao = new SimpleDataUserDao(context);
		// A null result means the key is absent; any other value, including "", leads to an
		// update.
		String data = simpleDao.query(key);
		if (data != null)// 更新原来的数据
			simpleDao.update(key, value);
		else
			simpleDao.insert(key, value);
	}

	public void updateMessage(DbMoreMessageBean message) {
		MoreMessageDao messageDao = new MoreMessageDao(context);
		messageDao.update(message);
	}

	/**
	 * Sets keyId first so the DAO can find the row. Unlike savePageData, this keeps the row's
	 * existing orderIndex.
	 */
	public void updatePageData(BaseResponseBean baseBean, String tableName) {
		initPageBean(baseBean);
		XBPagesDataDao pagesDataDao = new XBPagesDataDao(context, tableName);
		pagesDataDao.update(baseBean);
	}

}
