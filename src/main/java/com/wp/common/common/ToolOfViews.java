/*
 * Static helpers for Android views: they size a GridView or ListView to the summed height of its
 * measured rows, attach text watchers to EditText fields, set up a terms line with a highlighted
 * span and a tick image, and build a swipeable stack of three order cards. The card stack keeps
 * its state in the caller's list. initScrollRelative inflates three cards, and iniAllScrollOrder
 * fills them from the first three entries. Each dismissing swipe removes the head entry and
 * refills the cards once its animation ends. initScrollOrders binds one order bean to one card,
 * and the database manager turns an area code into display text.
 */
package com.wp.common.common;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;

import java.util.List;

public class ToolOfViews {

	/**
	 * Sets the grid's layout height to the sum of the measured heights of the first rowNum adapter
	 * items, plus optional dividers. A null adapter leaves the view unchanged.
	 */
	public static void setGridViewHeight(GridView gridView, Integer dividerHeight, Integer column) {
		BaseAdapter adapter = (BaseAdapter) gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int rowNum = adapter.getCount();
		if (column != null) {
			// Rounds up to whole rows. For example, 7 items in 3 columns gives 7 % 3 = 1, so 7 / 3
			// + 1 = 3 rows. With a null column count, every item counts as its own row.
			rowNum = (rowNum % column) == 0 ? rowNum / column : rowNum / column + 1;
		}

		int totalHeight = 0;
		for (int i = 0; i < rowNum; i++) {
			View listItem = adapter.getView(i, null, gridView);
			// Both specs are 0, which is MeasureSpec.UNSPECIFIED with size 0, so each item reports
			// its own preferred height instead of one bounded by the parent.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		if (dividerHeight != null) {
			// Counts rowNum + 1 dividers, one above each row and one below the last. For example,
			// 3 rows with a divider height of 10 adds 40.
			totalHeight += dividerHeight * (rowNum + 1);
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();

		params.height = totalHeight;

		gridView.setLayoutParams(params);

		adapter.notifyDataSetChanged();

	}

	/**
	 * A limit caps how many rows are measured, and the dividers counted are those between them.
	 */
	public static void setListViewHeight(ListView listView, Integer limit) {
		BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
		if (adapter == null) {
			return;
		}

		int rowNum = adapter.getCount();
		if (limit != null && rowNum > limit) {
			rowNum = limit;
		}

		int totalHeight = 0;
		for (int i = 0; i < rowNum; i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();

		// Only the gaps between measured rows get a divider. With 4 rows and a divider height of
		// 2, that adds 6, and zero rows adds nothing because of the max with 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(rowNum - 1, 0);

		listView.setLayoutParams(params);

		adapter.notifyDataSetChanged();
	}

	/**
	 * Each of these setters adds a new watcher, and addTextChangedListener appends rather than
	 * replaces, so calling a setter twice on the same field stacks two watchers.
	 */
	public static void setEditDividPhone(EditText mEditText) {
		mEditText.addTextChangedListener(new WatcherPhoneText(mEditText));
	}

	public static void setEditPricePoint(EditText mEditText) {
		mEditText.addTextChangedListener(new WatcherPriceText(mEditText));
	}

	public static void setEditLimit(EditText mEditText, Integer limit, boolean isPriceLimit) {
		WatcherPriceText textWatcher = new WatcherPriceText(mEditText);
		textWatcher.setLengthLimit(limit);
		textWatcher.setIsPriceLimit(isPriceLimit);
		mEditText.addTextChangedListener(textWatcher);
	}

	public static void setEditDividPoint(EditText mEditText, WatcherCardText.OnChangeString mOnChangeString) {
		WatcherCardText textWatcher = new WatcherCardText(mEditText);
		textWatcher.setOnChangeString(mOnChangeString);
		textWatcher.setDividLenth(4);
		mEditText.addTextChangedListener(textWatcher);
	}

	public static void setEditClear(EditText mEditText) {
		mEditText.addTextChangedListener(new WatcherClear(mEditText));
	}

	public static void setLengthWatcher(EditText mEditText, Integer lengthLimit, TextView tvLimit) {
		WatcherLengthText textWatcher = new WatcherLengthText(mEditText);
		textWatcher.setLengthLimit(lengthLimit);
		textWatcher.setTextView(tvLimit);
		mEditText.addTextChangedListener(textWatcher);
	}

	/**
	 * These are the tag values kept on the terms image to record whether it is ticked. The click
	 * handler compares against them with equals.
	 */
	public final static String check = "check";
	public final static String uncheck = "uncheck";

	public static void initTiaokuan(final BaseActivity activity) {
		TextView tiaokuanText = (TextView) activity.findViewById(R.id.tiaokuanText);
		final ImageView tiaokuanImage = (ImageView) activity.findViewById(R.id.tiaokuanImage);

		Resources res = activity.getResources();
		String tag1 = res.getString(R.string.items_tradeServerTiaoKuan);
		String tag2 = res.getString(R.string.items_tradeServerTiaoKuanHighLight);
		int beginColor = res.getColor(R.color.blueServerTiaoKuan);

		// The highlight string must occur inside the full string. If it doesn't, indexOf gives -1
		// and setSpan rejects the negative start.
		int highLightStart = tag1.indexOf(tag2);
		tiaokuanText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CommonTools.showdxwyzxTiaoKuanWindow(activity);
			}
		});

		SpannableString msp = new SpannableString(tag1);
		msp.setSpan(new ForegroundColorSpan(beginColor), highLightStart, highLightStart + tag2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tiaokuanText.setText(msp);
		// The tag names the image on screen: the terms start ticked.
		tiaokuanImage.setTag(check);
		tiaokuanImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The state is read from the tag, not from the drawable, so the tag and the image
				// resource are always switched together.
				Object o = tiaokuanImage.getTag();
				System.out.println("isCheck-->" + o);
				if (check.equals(o)) {
					tiaokuanImage.setImageResource(R.drawable.dxwrzcz_uncheck);
					tiaokuanImage.setTag(uncheck);
				} else {
					tiaokuanImage.setImageResource(R.drawable.dxwrzcz_check);
					tiaokuanImage.setTag(check);
				}
			}
		});
	}

	/**
	 * Rebuilds the layout as three stacked cards. The last card added is drawn on top and shows
	 * list.get(0). Dragging it sideways past a third of the width removes that entry from the
	 * list, which must therefore be modifiable. When the list empties, the cards are removed and
	 * onClick receives null.
	 */
	public static void initScrollRelative(final NormalDbManager manager, final RelativeLayout relative_layout, LayoutInflater inflater, final List<?> list,
			final View.OnClickListener onClick) {
		relative_layout.removeAllViews();

		final View item0 = inflater.inflate(R.layout.isxb_orders_item1, null);
		relative_layout.addView(item0);

		final View item1 = inflater.inflate(R.layout.isxb_orders_item1, null);
		relative_layout.addView(item1);

		final View item2 = inflater.inflate(R.layout.isxb_orders_item1, null);
		relative_layout.addView(item2);

		// The stack offset is half the card's top padding. For example, padding 20 gives 10, so
		// the back card sits at -20 and the middle card at -10.
		final int translationY = item0.getPaddingTop() / 2;

		// The arguments are passed front to back: item2 is the top card and shows list index 0,
		// item1 shows index 1, and item0 shows index 2.
		ToolOfViews.iniAllScrollOrder(list, item2, item1, item0, manager);

		// The cards behind the front one are shifted up and shrunk to form a stack
		ViewHelper.setTranslationY(item0, -translationY * 2);
		ViewHelper.setTranslationY(item1, -translationY);

		ViewHelper.setScaleX(item0, 0.9f);
		ViewHelper.setScaleY(item0, 0.9f);
		ViewHelper.setScaleX(item1, 0.95f);
		ViewHelper.setScaleY(item1, 0.95f);

		relative_layout.setOnTouchListener(new View.OnTouchListener() {

			// Holds the raw X of the last ACTION_DOWN. It is reset to -1 after each ACTION_UP.
			private float startX = -1;

			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				// With an empty list the touch is not consumed, so events pass on to other views.
				if (list.size() <= 0) {
					return false;
				}
				final float width = v.getWidth();
				final int action = event.getAction();
				final int startX_temp = (int) event.getRawX();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Keeps parent views such as scroll containers from taking over the gesture
					// while a card is being dragged.
					relative_layout.getParent().requestDisallowInterceptTouchEvent(true);
					startX = startX_temp;
					break;

				case MotionEvent.ACTION_MOVE:
					// The value is positive when the finger moves left. The front card is
					// translated by its negative, so it follows the finger.
					float scrollWidthTemp = startX - startX_temp;

					float percent2 = Math.abs(scrollWidthTemp / width);

					if (percent2 > 1) {
						percent2 = 1;
					}

					// Drag progress moves the back cards toward the next slot. For example, a 450
					// px drag on a 900 px view gives percent 0.5, so scale0 = 0.925 and scale1 =
					// 0.975, and the cards move half an offset down.
					final float scale0 = 0.9f + 0.05f * percent2;
					final float scale1 = 0.95f + 0.05f * percent2;
					ViewHelper.setTranslationX(item2, -scrollWidthTemp);

					ViewHelper.setTranslationY(item0, -translationY * 2 + translationY * percent2);
					ViewHelper.setTranslationY(item1, -translationY + translationY * percent2);

					ViewHelper.setScaleX(item0, scale0);
					ViewHelper.setScaleY(item0, scale0);
					ViewHelper.setScaleX(item1, scale1);
					ViewHelper.setScaleY(item1, scale1);
					break;

				case MotionEvent.ACTION_UP:
					item2.performClick();
					final float scrollWidth = startX_temp - startX;
					float percent = Math.abs(scrollWidth / width);

					if (percent > 1) {
						percent = 1;
					}
					final float scale3 = 0.9f + 0.05f * percent;
					final float scale4 = 0.95f + 0.05f * percent;
					AnimatorSet set = new AnimatorSet();

					// The threshold is a third of the width. On a 900 px view, a 400 px drag
					// dismisses the card, a 50 px drag (under 900 / 15 = 60) counts as a tap, and
					// anything between snaps the card back.
					if (Math.abs(scrollWidth) > width / 3) {
						// The list is shortened before the animation runs. The cards are rebound
						// from the new head only in onAnimationEnd.
						list.remove(0);

						ViewHelper.setScrollX(item2, 0);

						int tempScrollX = (int) width;
						// The card flies out one full width in the direction of the drag: right
						// for a positive scrollWidth, left otherwise.
						tempScrollX = (scrollWidth > 0) ? tempScrollX : -tempScrollX;
						set.playTogether(ObjectAnimator.ofFloat(item2, "translationX", scrollWidth, tempScrollX), ObjectAnimator.ofFloat(item0, "translationY", -translationY * 2 + translationY * percent, -translationY),
								ObjectAnimator.ofFloat(item1, "translationY", -translationY + translationY * percent, 0), ObjectAnimator.ofFloat(item0, "scaleX", scale3, 0.95f),
								ObjectAnimator.ofFloat(item1, "scaleX", scale4, 1f));
					} else {
						// The tap callback receives the front card, and it runs before the
						// snap-back animation starts.
						if (Math.abs(scrollWidth) < width / 15) {
							onClick.onClick(item2);
						}
						ViewHelper.setScrollX(item2, 0);

						set.playTogether(ObjectAnimator.ofFloat(item2, "translationX", scrollWidth, 0), ObjectAnimator.ofFloat(item0, "translationY", -translationY * 2 + translationY * percent, -translationY * 2),
								ObjectAnimator.ofFloat(item1, "translationY", -translationY + translationY * percent, -translationY), ObjectAnimator.ofFloat(item0, "scaleX", scale3, 0.9f),
								ObjectAnimator.ofFloat(item1, "scaleX", scale4, 0.95f));
					}

					set.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							// Every card is put back to its resting offset and scale and then
							// rebound. The stack looks the same, but now it shows the list from
							// its new head.
							ViewHelper.setTranslationX(item2, 0);

							ViewHelper.setTranslationY(item0, -translationY * 2);
							ViewHelper.setTranslationY(item1, -translationY);

							ViewHelper.setScaleX(item0, 0.9f);
							ViewHelper.setScaleY(item0, 0.9f);
							ViewHelper.setScaleX(item1, 0.95f);
							ViewHelper.setScaleY(item1, 0.95f);

							iniAllScrollOrder(list, item2, item1, item0, manager);
							// After the last entry is removed, the cards are cleared and onClick
							// is called with null, so listeners must handle a null view.
							if (list.size() <= 0) {
								relative_layout.removeAllViews();
								onClick.onClick(null);
							}
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});

					// Both branches use the same 200 ms set. startX and the parent's intercept
					// flag are restored right away, without waiting for the animation to end.
					set.setDuration(200).start();

					startX = -1;
					relative_layout.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Binds up to three orders to the cards, front to back. A card with no matching entry is first
	 * bound to an empty bean, which clears its old text, and then hidden with GONE.
	 */
	static void iniAllScrollOrder(List<?> list, View item2, View item1, View item0, NormalDbManager manager) {
		if (list.size() > 0) {
			DbXBOrderBean order = (DbXBOrderBean) list.get(0);
			item2.setVisibility(View.VISIBLE);
			initScrollOrders(item2, order, manager);
		} else {
			initScrollOrders(item2, new DbXBOrderBean(), manager);
			item2.setVisibility(View.GONE);
		}

		if (list.size() > 1) {
			DbXBOrderBean order = (DbXBOrderBean) list.get(1);
			item1.setVisibility(View.VISIBLE);
			initScrollOrders(item1, order, manager);
		} else {
			initScrollOrders(item1, new DbXBOrderBean(), manager);
			item1.setVisibility(View.GONE);
		}

		if (list.size() > 2) {
			DbXBOrderBean order = (DbXBOrderBean) list.get(2);
			item0.setVisibility(View.VISIBLE);
			initScrollOrders(item0, order, manager);
		} else {
			initScrollOrders(item0, new DbXBOrderBean(), manager);
			item0.setVisibility(View.GONE);
		}

	}

	/**
	 * Looks up the card's views by id and fills them from the order, hiding each reward row unless
	 * its amount is positive.
	 */
	private static void initScrollOrders(View item, DbXBOrderBean order, NormalDbManager manager) {
		TextView tv_order_createtime = (TextView) item.findViewById(R.id.tv_order_createtime);
		TextView fwss = (TextView) item.findViewById(R.id.fwss);
		TextView tv_order_doctor_name = (TextView) item.findViewById(R.id.tv_order_doctor_name);
		TextView tv_order_hospital_name = (TextView) item.findViewById(R.id.tv_order_hospital_name);
		TextView tv_order_doctor_address = (TextView) item.findViewById(R.id.tv_order_doctor_address);
		TextView tv_order_telephone = (TextView) item.findViewById(R.id.tv_order_telephone);
		TextView countTerrace = (TextView) item.findViewById(R.id.countTerrace);
		TextView countOffer = (TextView) item.findViewById(R.id.countOffer);
		View countTerrace_layout = item.findViewById(R.id.countTerrace_layout);
		View countOffer_layout = item.findViewById(R.id.countOffer_layout);

		String createTime = order.getCreateTime();
		if (!TextUtils.isEmpty(createTime)) {
			// A non-empty time without a dash is passed to ToolOfString.getDateStr with the
			// yyyy-MM-dd pattern. A time that already contains a dash is shown as given.
			if (!createTime.contains("-")) {
				createTime = ToolOfString.getDateStr(createTime, "yyyy-MM-dd");
			}
		}
		tv_order_createtime.setText(createTime);

		tv_order_doctor_address.setText(order.getAddressDetail());

		String code = order.getArea();
		if (!TextUtils.isEmpty(code)) {
			// A non-empty area code is replaced by the string the manager looks up. An empty one
			// is displayed unchanged.
			code = manager.queryAddressUpStr(code);
		}
		fwss.setText(code);

		Double countTerraceValue = order.getTerraceAwardMoney();
		if (countTerraceValue != null && countTerraceValue > 0) {
			// Double-to-string formatting is trimmed for whole numbers. For example, 25.0 becomes
			// "25.0" and then "25", while 12.5 stays "12.5".
			String countTerraceStr = countTerraceValue + "";
			if (countTerraceStr.endsWith(".0")) {
				countTerraceStr = countTerraceStr.replace(".0", "");
			}
			countTerrace_layout.setVisibility(View.VISIBLE);
			countTerrace.setText(countTerraceStr);
		} else {
			countTerrace_layout.setVisibility(View.GONE);
		}

		Double countOfferValue = order.getOfferRewardMoney();
		if (countOfferValue != null && countOfferValue > 0) {
			String countOfferStr = countOfferValue + "";
			if (countOfferStr.endsWith(".0")) {
				countOfferStr = countOfferStr.replace(".0", "");
			}
			countOffer_layout.setVisibility(View.VISIBLE);
			countOffer.setText(countOfferStr);
		} else {
			countOffer_layout.setVisibility(View.GONE);
		}

		// If the layout has no hospital-name view, findViewById returns null, and the hospital,
		// telephone and name fields are all left unset.
		if (!(order == null || tv_order_hospital_name == null)) {
			tv_order_hospital_name.setText(order.getHospName());
			tv_order_telephone.setText(order.getRemark());
			tv_order_doctor_name.setText(order.getName());
		}
	}

}
