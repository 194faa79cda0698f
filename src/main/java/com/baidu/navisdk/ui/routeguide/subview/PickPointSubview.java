/*
 * Puts a point-picking overlay over the route-guidance map and turns a tap on the map into a via
 * point or a new end point. The constructor inflates the overlay into the caller's container, adds
 * the widget's view beside it and wires the back and confirm buttons. d() shows the overlay and
 * registers mapObserver, e() hides it, and release() removes both views and unregisters the
 * observer. handleSingleClick turns a touch into a GeoPoint and shows a bubble, and
 * confirmPickPoint later forwards the widget's point. Both methods read
 * RGCacheStatus.sPickPointType at the time they are called.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.a.a;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/**
 * The onClick required by View.OnClickListener does nothing; the back and confirm buttons get
 * their own anonymous listeners in the constructor.
 */
public class PickPointSubview extends h implements View.OnClickListener {
	/**
	 * 定义控件
	 */
	private Activity activity;
	private ViewGroup container;
	private View pickPointView;
	private RelativeLayout titleLayout;
	private TextView titleText;
	private ImageButton backButton;
	private ImageButton confirmButton;
	private com.baidu.navisdk.ui.routeguide.subview.widget.b pickPointWidget; // 点选处理

	public PickPointSubview(Activity activity, ViewGroup container, b listener) {
		this.activity = activity;
		this.a_3 = listener;
		this.container = container;

		pickPointView = JarUtils.inflate(activity,
				R.layout.nsdk_layout_rg_selectpt_view, null);
		this.container.addView(pickPointView);
		
		pickPointWidget = new com.baidu.navisdk.ui.routeguide.subview.widget.b(activity);
		pickPointWidget.a(false);
		pickPointWidget.a(BNMapController.getInstance().getMapController());
		container.addView(pickPointWidget.d());

		// The title and button views are looked up on the container rather than on pickPointView,
		// which works because the inflated layout is already a child of the container at this
		// point.
		titleLayout = (RelativeLayout) this.container
				.findViewById(R.id.pickpoint_title_layout);
		titleText = (TextView) this.container
				.findViewById(R.id.pickpoint_title_tv);
		backButton = (ImageButton) this.container
				.findViewById(R.id.btn_pickpoint_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick();
			}
		});

		confirmButton = (ImageButton) this.container
				.findViewById(R.id.btn_confirm_pickpoint);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirmPickPoint();
			}
		});
	}

	// 显示时注册地图监听并显示选点视图
	@Override
	protected void d() {
		super.d();
		// The observer is deleted only in release(), so hiding through e() leaves it attached to
		// the map controller.
		BNMapController.getInstance().addObserver(mapObserver);

		// pickPointView is null after release(), so showing or hiding a released subview skips the
		// visibility change.
		if (pickPointView != null) {
			pickPointView.setVisibility(View.VISIBLE);
		}

		a.b().b(4);
	}

	// 隐藏选点视图
	@Override
	protected void e() {
		super.e();

		if (pickPointView != null) {
			pickPointView.setVisibility(View.INVISIBLE);
		}

		a.b().b(3);
	}

	public void release() {
		if (container != null && pickPointView != null) {
			container.removeView(pickPointView);
			pickPointView = null;
		}
		if (container != null && pickPointWidget != null) {
			container.removeView(pickPointWidget.d());
		}
		BNMapController.getInstance().deleteObserver(mapObserver);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 切换白天/黑夜模式
	 */
	public void applyDayStyle(boolean mode) {
		// All four views come from findViewById in the constructor; if any one is missing, the
		// whole style switch is skipped rather than applied in part.
		if (backButton == null || confirmButton == null
				|| titleLayout == null || titleText == null) {
			return;
		}

		// mode true selects the day look; both text colours are fully opaque ARGB values (alpha
		// 0xff).
		if (mode) { // day
			titleText.setTextColor(0xff333333);
		} else {// night
			titleText.setTextColor(0xffb2bdc1);
		}

		backButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(
				mode ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
						: R.drawable.nsdk_drawable_common_bg_prj_card_night));
		backButton.setImageDrawable(JarUtils.getResources().getDrawable(
				mode ? R.drawable.nsdk_drawable_common_ic_map_back
						: R.drawable.nsdk_drawable_common_ic_map_back_night));
		confirmButton.setBackgroundDrawable(JarUtils.getResources().getDrawable(
				mode ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
						: R.drawable.nsdk_drawable_common_bg_prj_card_night));
		titleLayout.setBackgroundDrawable(JarUtils.getResources().getDrawable(
				mode ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
						: R.drawable.nsdk_drawable_common_bg_prj_card_night));
	}

	/**
	 * 地图触屏 手势 事件回调类
	 */
	private BNMapObserver mapObserver = new x(this);

	void handleSingleClick(MotionEvent event) {
		LogUtil.e("RouteGuide", "handleSingleClick START");
		// The touch coordinates are floats that are truncated to int pixels before the map
		// converts them, so x 120.7 becomes 120.
		final GeoPoint geoPt = BNMapController.getInstance()
				.getGeoPosByScreenPos((int) event.getX(), (int) event.getY());
		// The model is fetched by name and cast, and setFrom(4) is applied to its point-select
		// node on every tap, before the bubble is shown.
		RoutePlanModel model = (RoutePlanModel) NaviDataEngine.getInstance()
				.getModel("RoutePlanModel");
		model.getPointSelectNode().setFrom(4);
		String popuptext = JarUtils.getResources().getString(
				R.string.nsdk_string_rg_pick_point);
		// The prompt defaults to the general pick string; type 1 swaps in the via-point string and
		// type 2 the end-point string, matching the two cases that confirmPickPoint handles.
		if (RGCacheStatus.sPickPointType == 1) {
			popuptext = JarUtils.getResources().getString(
					R.string.nsdk_string_rg_pick_via_point);
		} else if (RGCacheStatus.sPickPointType == 2) {
			popuptext = JarUtils.getResources().getString(
					R.string.nsdk_string_rg_pick_end_point);
		}
		
		// 显示点选气泡
		if (pickPointWidget != null) {
			pickPointWidget.a(geoPt, popuptext, null, 0, true, null);
		}
		
		// pickPending is only ever set to true, so after the first tap confirmPendingPick always
		// goes on to confirmPickPoint.
		pickPending = true;
	}

	private boolean pickPending = false;

	final void confirmPickPoint() {
		LogUtil.e("RouteGuide", "BNPoiSearcherObserver");

		// Nothing is forwarded unless the widget exists and its b() returns true; c() is called on
		// the widget before its point is read with a().
		if (pickPointWidget != null && pickPointWidget.b()) {
			pickPointWidget.c();
			GeoPoint geoPoint = pickPointWidget.a();
			
			// The type is read again at confirm time, so it decides where the point goes even if
			// it changed after the tap; any value other than 1 or 2 drops the point.
			switch (RGCacheStatus.sPickPointType) {
			/**
			 * 添加途经点
			 */
			case 1:
				com.baidu.navisdk.ui.routeguide.a.b.a().a(geoPoint);
				LogUtil.e("RouteGuide", "PICK_VIA_POINT");
				break;
				/**
				 * 修改终点
				 */
			case 2:
				com.baidu.navisdk.ui.routeguide.a.b.a().b(geoPoint);
				LogUtil.e("RouteGuide", "PICK_END_POINT ");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * confirm the pick point if one is pending
	 */
	final void confirmPendingPick() {
		if (pickPending) {
			confirmPickPoint();
		}
	}

	public void onBackClick() {
		// The state machine gets the back-button event string first, then the two calls on the c
		// singleton run, and the widget's c() is called last, only when b() is true.
		RouteGuideFSM.getInstance().run("[返回]按钮点击");
		
		com.baidu.navisdk.ui.routeguide.a.c.a().l();
		com.baidu.navisdk.ui.routeguide.a.c.a().m();
		
		if (pickPointWidget != null && pickPointWidget.b()) {
			pickPointWidget.c();
		}
	}
}
