/*
 * Runs the screen for receiving red packets: a scan animation with markers for nearby people, a
 * websocket that pushes drawn packets and chat lines, and a bar for sending short chat messages. A
 * timer polls the presenter for nearby people; a heard chirp code restarts that poll.
 * addAroundPeople merges each reported list into aroundList and places new people at random free
 * points inside the measured circle. Pushed packets wait in the queue in RedbagData and show as
 * popups one at a time, each dismiss showing the next. Markers can only be placed once the scan
 * zone has been laid out, and onDestroy stops every timer, the socket and the player.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.core.ui.CPFragment;
import com.jd.jr.u235lib.pages.entity.CodeOffset;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.GetBroadcasterInfoResult;
import com.jd.jr.u235lib.pages.entity.GetRedbagSenderResult;
import com.jd.jr.u235lib.pages.entity.NearbyBodyBean;
import com.jd.jr.u235lib.pages.entity.RedWebsocketResult;
import com.jd.jr.u235lib.pages.entity.GrabRedbagResult;
import com.jd.jr.u235lib.pages.entity.SendBarrageResult;
import com.jd.jr.u235lib.pages.model.U235Model;
import com.jd.jr.u235lib.pages.protocol.GetBroadcasterInfoParam;
import com.jd.jr.u235lib.pages.protocol.GrabRedbagParam;
import com.jd.jr.u235lib.pages.protocol.SendBarrageParam;
import com.jd.jr.u235lib.pages.ui.redbag_home.CPCoordinate;
import com.jd.jr.u235lib.pages.ui.redbag_home.RedbagActivity;
import com.jd.jr.u235lib.pages.uidata.RedbagData;
import com.jd.jr.u235lib.util.ListUtil;
import com.jd.jr.u235lib.util.StringUtils;
import com.jd.jr.u235lib.util.websocket.WsManager;
import com.jd.jr.u235lib.util.websocket.listener.WsStatusListener;
import com.jd.jr.u235lib.widget.CPToast;
import com.jd.jr.u235lib.widget.image.CPImageView;
import com.jd.jr.u235lib.widget.listview.AutoScrollListView;
import com.jd.jr.u235lib.widget.view.RedbagPopup;
import com.jd.jr.u235lib.widget.view.RedbagReceiveZoneView;
import com.jd.lib.sonicredpacket.R;
import com.jdpay.common.bury.autobury.JDPayBury;
import com.wangyin.maframe.TypedResultHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okio.ByteString;

public class RedbagReceiveFragment extends CPFragment implements View.OnClickListener, PhraseAdapter.phraseListener,
		RedbagReceiveContract.View {
	private static final String TAG = RedbagReceiveFragment.class.getSimpleName();
	private static final int RESULT_REQUEST_RECORD_AUDIO = 0;

	/**
	 * The window's own attributes object; the popup animations change its alpha and write it back
	 * through window.setAttributes, which dims or restores the whole screen.
	 */
	WindowManager.LayoutParams lp = null;
	Window window = null;


	TextView topText;

	TextView bottomText;

	RedbagReceiveZoneView aroundZone;

	/**
	 * People shown as markers, including this user; each entry's x and y are relative to
	 * startCoordinate, not to the view.
	 */
	List<NearbyBodyBean> aroundList;

	TextView frontaroundTv;

	TextView behindaroundTv;

	/**
	 * radius, circleWidth, circleHeight and circleArea stay zero until the layout listener in
	 * measureaAroundZone has run.
	 */
	int radius;

	int circleWidth;

	int circleHeight;

	double circleArea;

	RedbagActivity parentActivity;

	RedbagPopup redbagPopup;

	Timer aroundTimer = new Timer();

	int aroundChirpInterval = 0;

	/**
	 * True from the moment a packet popup is shown until it is dismissed; while it is true, pushed
	 * packets stay queued.
	 */
	boolean isShowRedbag;

	boolean measureFinish;

	RedbagData mRedbagData;

	/**
	 * Set when the packet being shown was sent by this user's bodyId, and cleared only in the
	 * popup's dismiss listener.
	 */
	private boolean mOwenRed;

	private RelativeLayout rootView;

	private CPImageView mBgimg;
	private Timer mTimer;
	private TimerTask pingTimetask;
	private RedbagReceiveContract.Presenter mPresenter;
	private GetBroadcasterInfoParam broadcasterInfoParam = new GetBroadcasterInfoParam();
	WsManager wsManager;
	private OkHttpClient okHttpClient;
	private Timer checkTimer;
	private TimerTask checkTimerTask;
	private LinearLayout redbagView;
	private ImageView barrageImg;
	private LinearLayout sendlayoutView;
	private ImageView phraseImg;
	EditText barrageEdit;
	private TextView sendBarrageTv;
	public BarrageAdapter barrageAdapter;

	public AutoScrollListView barrageListview;

	ListView phraseListView;

	private List<String> phraseList;
	private PhraseAdapter phraseAdapter;
	private Random mRandom = new Random();
	private LayoutInflater layoutInflater;
	String nobodyDesc;
	private String hasbodyDesc;
	private String grabPageDesc;

	MediaPlayer mediaPlayer;
	/**
	 * Rewinds the beep when playback ends, so a later start plays it from the beginning; this is
	 * skipped once mActivity is null.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			if(mActivity != null)
				mediaPlayer.seekTo(0);
		}
	};

	/**
	 * Wiring must come before the presenter is built: initData reads the views found by initView,
	 * and mPresenter stays null until setPresenter is called, so grab, poll and send calls made
	 * before then do nothing.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (RelativeLayout) inflater.inflate(R.layout.u235_fragment_redbag_receive, container, false);
		layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRedbagData = (RedbagData) mUIData;
		parentActivity = (RedbagActivity) getActivity();
		JDPayBury.onEvent("redPacket_hall_pagNum");
		initView();
		registerListener();
		initData();
		//初始化MediaPlayer提示音Begin
		initBeepSound(mActivity);
		//初始化MediaPlayer提示音End
		U235Model model = new U235Model(mActivity);
		new RedbagReceivePresenter(mActivity, this, model);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!aroundZone.scanRotationIsStart()) {
			aroundZone.startAnimation();
		}
		// isFirstAround is true after initData and after the user's own packet popup closes, so
		// the nearby poll restarts only on those resumes. The cancel comes first so that two
		// timers never poll at once.
		if (mRedbagData.isFirstAround){
			mRedbagData.isFirstAround=false;
            cancleCheckTimer();
            startCheckTimer();
		}
	}

	/**
	 * The first poll runs at once (delay 0) and then every aroundPollingTime ms, on the Timer's
	 * own thread, not the main thread. Timer.schedule throws IllegalArgumentException if the
	 * period is zero or less.
	 */
	private void startCheckTimer() {
		checkTimer = new Timer();
		checkTimerTask = new TimerTask() {

			@Override
			public void run() {
				getAroundPeople();
			}
		};
		checkTimer.schedule(checkTimerTask, 0, mRedbagData.aroundPollingTime);
	}

	/**
	 * Safe to call when nothing is scheduled; both fields are nulled so that startCheckTimer
	 * always builds a fresh Timer, since a cancelled Timer cannot be scheduled again.
	 */
	private void cancleCheckTimer() {
		if (checkTimer != null) {
			checkTimer.cancel();
			checkTimer = null;
		}
		if (checkTimerTask != null) {
			checkTimerTask.cancel();
			checkTimerTask = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// This stops the scan animation only while it runs; onResume starts it again when it does
		// not.
		if (aroundZone.scanRotationIsStart()) {
			aroundZone.stopAnimation();
		}
	}
	private void initView() {
		lp = mActivity.getWindow().getAttributes();
		// FLAG_DIM_BEHIND is added here so that the alpha changes made to lp when a popup opens
		// and closes have a visible effect.
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window = mActivity.getWindow();
		aroundZone = (RedbagReceiveZoneView) rootView.findViewById(R.id.fl_fragment_redbag_receive);
		topText = (TextView) rootView.findViewById(R.id.tv_fragment_redbag_receive_top);
		bottomText = (TextView) rootView.findViewById(R.id.tv_fragment_redbag_receive_bottom);
		frontaroundTv = (TextView) rootView.findViewById(R.id.tv_front_around);
		behindaroundTv = (TextView) rootView.findViewById(R.id.tv_behind_around);
		mBgimg = (CPImageView) rootView.findViewById(R.id.receive_bgimg);
		redbagView = (LinearLayout) rootView.findViewById(R.id.send_barrage_layout);
		barrageImg = (ImageView) rootView.findViewById(R.id.chat_img);
		sendlayoutView = (LinearLayout) rootView.findViewById(R.id.barrag_send_layout);
		phraseImg = (ImageView) rootView.findViewById(R.id.chatmenu_img);
		barrageEdit = (EditText) rootView.findViewById(R.id.brrrage_des_edt);
		sendBarrageTv = (TextView) rootView.findViewById(R.id.barrage_send_tv);
		phraseListView = (ListView) rootView.findViewById(R.id.barrage_phrase_listview);
		barrageListview = (AutoScrollListView) rootView.findViewById(R.id.recfrag_roll_barrage_listview);

	}

	private void registerListener() {
		aroundZone.setOnClickListener(this);
		redbagView.setOnClickListener(this);
		barrageImg.setOnClickListener(this);
		phraseImg.setOnClickListener(this);
		barrageEdit.setOnClickListener(this);
		sendBarrageTv.setOnClickListener(this);
		barrageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// Only the IME send action is consumed. Text made only of newlines is not sent,
				// yet the action still returns true, so the keyboard does nothing further.
				if (i == EditorInfo.IME_ACTION_SEND) {
					String contentStr = barrageEdit.getText().toString();

					if (!TextUtils.isEmpty(StringUtils.replace(contentStr, "\n", ""))) {
						sendBarrage(contentStr, true);
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 初始化MediaPlayer提示音
	 * @param context
	 */
	private void initBeepSound(Context context) {
		// The beep is loaded only once per fragment. If the raw resource cannot be read or
		// prepared, mediaPlayer goes back to null, so any later playback has to check for null
		// first.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(R.raw.jdp_redvoice);
			try {
				mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				descriptor.close();
				mediaPlayer.setVolume(1.0f, 1.0f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	public ListView getPhraseListView() {
		return phraseListView;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.send_barrage_layout) {
			// aroundList always holds this user once the poll has placed them, so a size above 1
			// means at least one other person is nearby. Otherwise the server's clickTips is
			// shown, or built-in text when that is empty.
			if (aroundList.size() > 1) {
				JDPayBury.onEvent("give_redPacket_icon_num");
				parentActivity.toSendRedbag();
			} else {
				final String toast = TextUtils.isEmpty(mRedbagData.mRedbagInitResult.clickTips) ? "附近只有您自己,暂时无法发红包哦" : mRedbagData.mRedbagInitResult.clickTips;

				CPToast.makeText(toast).show();
			}
		} else if (id == R.id.chat_img) {
			if (mRedbagData.isOpenBarrage) {
				//关闭弹幕
				JDPayBury.onEvent("close_dialog_num");
				mRedbagData.isOpenBarrage = false;
				barrageListview.setVisibility(View.GONE);
				barrageImg.setBackgroundResource(R.drawable.u235_ic_jdp_chat_off);
				barrageEdit.setHint(R.string.barrage_close_edite_hint);
				barrageEdit.setEnabled(false);
				sendlayoutView.setVisibility(View.GONE);
			} else {
				//开启弹幕
				mRedbagData.barrageList.clear();
				JDPayBury.onEvent("open_dialog_num");
				mRedbagData.isOpenBarrage = true;
				barrageListview.setVisibility(View.VISIBLE);
				barrageImg.setBackgroundResource(R.drawable.u235_ic_jdp_chat_on);
				barrageEdit.setHint(R.string.barrage_open_edite_hint);
				barrageEdit.setEnabled(true);
				sendlayoutView.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.brrrage_des_edt) {
			mRedbagData.isOpenPhrase = false;
			phraseListView.setVisibility(View.GONE);
		} else if (id == R.id.chatmenu_img) {
			JDPayBury.onEvent("auto_choice_dialog_num");
			if (mRedbagData.isOpenPhrase) {
				mRedbagData.isOpenPhrase = false;
				phraseListView.setVisibility(View.GONE);
			} else {
				mRedbagData.isOpenPhrase = true;
				phraseListView.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.barrage_send_tv) {
			// This path trims the text and sends even when the result is empty; sendBarrage then
			// leaves the content unset.
			sendBarrage(barrageEdit.getText().toString().trim(), true);
		}
	}

	/**
	 * drawInfoTm is in seconds and becomes the poll period in ms, so 5 gives 5000; a value of zero
	 * or less keeps whatever aroundPollingTime already held. The three CPCoordinate objects must
	 * exist before measureaAroundZone, because its layout listener writes into them.
	 */
	private void initData() {
		if (mRedbagData.mRedbagInitResult != null) {
			if (mRedbagData.mRedbagInitResult.drawInfoTm > 0) {
				mRedbagData.aroundPollingTime = mRedbagData.mRedbagInitResult.drawInfoTm * 1000;
			}
		}
		mRedbagData.isFirstAround = true;
		nobodyDesc = TextUtils.isEmpty(mRedbagData.mRedbagInitResult.noBodyDesc) ? "周边平静如水，快喊土豪发红包呀~" : mRedbagData.mRedbagInitResult.noBodyDesc;
		hasbodyDesc = TextUtils.isEmpty(mRedbagData.mRedbagInitResult.hasBodyDesc) ? "小主,监听到有人在发红包,准备抢哦~" : mRedbagData.mRedbagInitResult.hasBodyDesc;
		grabPageDesc = TextUtils.isEmpty(mRedbagData.mRedbagInitResult.grabPageDesc) ? "" : mRedbagData.mRedbagInitResult.grabPageDesc;
		if (mRedbagData.mRedbagInitResult.bgImg != null) {
			mBgimg.setImageUrl(mRedbagData.mRedbagInitResult.bgImg);
		}
		phraseAdapterNoty(mRedbagData.mRedbagInitResult.phrases);
		mRedbagData.barrageList = new ArrayList<>();
		barrageAdapter = new BarrageAdapter(mActivity, mRedbagData.barrageList);
		barrageListview.setAdapter(barrageAdapter);
		centerCoordinate = new CPCoordinate();
		startCoordinate = new CPCoordinate();
		endCoordinate = new CPCoordinate();
		aroundList = new ArrayList<>();
		measureaAroundZone();
		initWsmanager();
	}

	/**
	 * Only runs when the websocket URL is set and contains "ws". Any earlier manager is stopped
	 * first, so re-entering this method never leaves two sockets open.
	 */
	private void initWsmanager() {
		if (!TextUtils.isEmpty(RunningContext.URL_WEBSOCKET) && RunningContext.URL_WEBSOCKET.contains("ws")) {
			if (wsManager != null) {
				wsManager.stopConnect();
				wsManager = null;
			}
			// A ping interval of 0 turns off OkHttp's own ping frames, so the register message
			// sent every two seconds by startTask is the only periodic traffic this class sends on
			// the socket.
			okHttpClient = new OkHttpClient().newBuilder()
					.pingInterval(0, TimeUnit.SECONDS)//设置ping的间隔时间
					.retryOnConnectionFailure(true)//设置出现错误进行重新连接.
					.build();
			wsManager = new WsManager.Builder(getActivity().getBaseContext())
					.wsUrl(RunningContext.URL_WEBSOCKET)
					.needReconnect(true)
					.client(okHttpClient)
					.build();

			wsManager.setWsStatusListener(wsStatusListener);
			wsManager.startConnect();
		}
	}

	/**
	 * Builds the register message from the init result and sends it as a JSON object; keepTime and
	 * multiPush go as strings. It is sent on every tick of the loop started by startTask.
	 */
	final void sendAccountInfo() {
		Map<String, String> params = new HashMap<>();
		params.put("orderId", mRedbagData.mRedbagInitResult.code);
		params.put("appToken", mRedbagData.mRedbagInitResult.appToken);
		params.put("appId", mRedbagData.mRedbagInitResult.appId);
		params.put("keepTime", String.valueOf(mRedbagData.mRedbagInitResult.keepTime));
		params.put("multiplePush", String.valueOf(mRedbagData.mRedbagInitResult.multiPush));
		params.put("sign", mRedbagData.mRedbagInitResult.sign);
		params.put("infoType", "register");

		JSONObject object = new JSONObject(params);
		String sendStr = object.toString();
		wsManager.sendMessage(sendStr);
	}

	/**
	 * Called each time the socket opens. The old timer and task are cancelled first, so a
	 * reconnect restarts the loop instead of stacking a second one. The first send is immediate,
	 * then one every 2000 ms on the timer thread.
	 */
	final void startTask() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (pingTimetask != null) {
			pingTimetask.cancel();
			pingTimetask = null;
		}
		mTimer = new Timer();
		pingTimetask = new TimerTask() {
			@Override
			public void run() {
				sendAccountInfo();
			}
		};
		mTimer.schedule(pingTimetask, 0, 2000);
	}



	/**
	 * A null or empty list leaves any earlier phrase adapter in place.
	 */
	public void phraseAdapterNoty(List<String> phrases) {
		if (phrases != null && phrases.size() > 0) {
			phraseAdapter = new PhraseAdapter(mActivity, phrases);
			phraseListView.setAdapter(phraseAdapter);
			phraseAdapter.setOnPhraseListener(this);
		}
	}

	/**
	 * The listener removes itself on its first call, so the sizes are read once, after the first
	 * layout pass.
	 */
	private void measureaAroundZone() {
		aroundZone.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				aroundZone.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				circleWidth = aroundZone.getWidth();
				circleHeight = aroundZone.getHeight();
				// The radius is half the mean of width and height. For a 400 by 300 view: radius
				// 175, centre (200,150), start (25,-25), end (375,325).
				radius = (circleWidth + circleHeight) / 4;
				circleArea = Math.PI * Math.pow(radius, 2);
				centerCoordinate.x = circleWidth / 2;
				centerCoordinate.y = circleHeight / 2;
				int x = centerCoordinate.x - radius;
				int y = centerCoordinate.y - radius;
				startCoordinate.x = x;
				startCoordinate.y = y;
				int endx = centerCoordinate.x + radius;
				int endy = centerCoordinate.y + radius;
				endCoordinate.x = endx;
				endCoordinate.y = endy;
				measureFinish = true;
			}
		});
	}

	/**
	 * Stale markers are pruned first; then the bottom text is set, then each reported person is
	 * merged in, and finally the whole list is handed to the zone view.
	 */
	final void addAroundPeople(List<NearbyBodyBean> aroundPeople) {
		deleteUeslessPeople(aroundPeople);
		if (!ListUtil.isEmpty(aroundPeople)) {
			// han counts reported people whose sender is "1"; one or more switches the bottom text
			// to the server's has-body text with its icon.
			int han = 0;
			for (int i = 0; i < aroundPeople.size(); i++) {
				final String sender = TextUtils.isEmpty(aroundPeople.get(i).sender) ? "" : aroundPeople.get(i).sender;
				boolean isSend = "1".equals(sender);
				if (isSend) {
					han++;
				}
			}
			if (han > 0) {
				bottomText.setText(hasbodyDesc);
				bottomText.setTextColor(getResources().getColor(R.color.common_main_color));
				bottomText.setBackgroundResource(R.drawable.u235_shape_solid_white_coner_64);
				Drawable drawable = getResources().getDrawable(R.drawable.u235_ic_red_bag_small);
				bottomText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			} else {
				bottomText.setText(nobodyDesc);
				bottomText.setTextColor(getResources().getColor(R.color.color_gray_1));
				bottomText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

			}
		} else {
			bottomText.setText(nobodyDesc);
			bottomText.setTextColor(getResources().getColor(R.color.color_gray_1));
			bottomText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		// Matching is by bodyId, with null or empty treated as "". A known person only has sender
		// updated and keeps their position; a duplicate bodyId in the same report is placed once.
		for (int i = 0; i < aroundPeople.size(); i++) {
			final String bodyId = TextUtils.isEmpty(aroundPeople.get(i).bodyId) ? "" : aroundPeople.get(i).bodyId;
			final String sender = TextUtils.isEmpty(aroundPeople.get(i).sender) ? "" : aroundPeople.get(i).sender;
			boolean isExist = false;
			for (int j = 0; j < aroundList.size(); j++) {
				String sendini = TextUtils.isEmpty(aroundList.get(j).sender) ? "" : aroundList.get(j).sender;
				String bodyIdj = TextUtils.isEmpty(aroundList.get(j).bodyId) ? "" : aroundList.get(j).bodyId;

				isExist = bodyId.equals(bodyIdj);
				if (isExist) {
					if (!sender.equals(sendini)) {
						aroundList.get(j).sender = sender;
					}
					break;
				}
			}
			// The check runs before each placement, so a list of 15 can still grow to 16, and
			// placing stops after that.
			if (aroundList.size() > 15) {
				break;
			}
			if (!isExist) {
				handleMarkerView(aroundPeople.get(i));
			}
		}
		aroundZone.addMarkers(aroundList);
	}

	/**
	 * Keeps an entry only if its bodyId appears in the new report. The two different placeholders
	 * mean an empty bodyId never matches, so such entries are always dropped. i-- keeps the
	 * element that shifted into slot i from being skipped.
	 */
	private void deleteUeslessPeople(List<NearbyBodyBean> aroundPeople) {
		for (int i = 0; i < aroundList.size(); i++) {
			String bodyId = TextUtils.isEmpty(aroundList.get(i).bodyId) ? "fooa" : aroundList.get(i).bodyId;
			int mos = 0;
			for (int j = 0; j < aroundPeople.size(); j++) {
				String bodyId2 = TextUtils.isEmpty(aroundPeople.get(j).bodyId) ? "foob" : aroundPeople.get(j).bodyId;
				if (bodyId.equals(bodyId2)) {
					mos++;
				}
			}
			if (mos <= 0) {
				aroundList.remove(i);
				i--;
			}
		}
	}
	/**
	 * This user is placed at radius minus 40dp on both axes, that is, 40dp up and left of the
	 * centre. Anyone else gets up to circleWidth random tries for a point inside the circle that
	 * overlaps no marker. If every try fails, the person is not added. With circleWidth still 0
	 * before layout, no one else is ever placed.
	 */
	final void handleMarkerView(NearbyBodyBean nearbyBodyBean) {
		final String bodyId = TextUtils.isEmpty(nearbyBodyBean.bodyId) ? "" : nearbyBodyBean.bodyId;
		final String initbodyId = mRedbagData.mRedbagInitResult.bodyId;
		boolean isself = bodyId.equals(initbodyId);
		if (!isself) {
			boolean isGetCoord = false;
			for (int i = 0; i < circleWidth; i++) {
				int x = randInt(startCoordinate.x, endCoordinate.x);
				int y = randInt(startCoordinate.y, endCoordinate.y);
				CPCoordinate circleCoordinate = new CPCoordinate();
				circleCoordinate.x = x;
				circleCoordinate.y = y;
				if (isInsideCircle(circleCoordinate)) {
					isGetCoord = !isOverlap(circleCoordinate);

					if (isGetCoord) {
						// Stored relative to startCoordinate, as the zone view draws from the
						// circle's bounding square; isOverlap adds the offset back.
						nearbyBodyBean.x = x - startCoordinate.x;
						nearbyBodyBean.y = y - startCoordinate.y;
						aroundList.add(nearbyBodyBean);
						break;
					}
				}
			}
		} else {
			nearbyBodyBean.x = radius - StringUtils.dip2px(40f);
			nearbyBodyBean.y = radius - StringUtils.dip2px(40f);
			aroundList.add(nearbyBodyBean);
		}

	}

	/**
	 * Both ends are inclusive: min 25, max 375 calls nextInt(351) and gives 25 to 375. When max
	 * equals min the result is always min.
	 */
	public int randInt(int min, int max) {
		return mRandom.nextInt((max - min) + 1) + min;
	}

	CPCoordinate centerCoordinate;

	CPCoordinate startCoordinate;

	CPCoordinate endCoordinate;

	/**
	 * s < circleArea is the same test as r < radius. Points in the top-left quarter (x and y at or
	 * before the centre) may reach the edge; elsewhere a point must be at least 60dp inside it.
	 * With radius 175, a point 150 to the right of the centre lies 25 from the edge and is
	 * rejected.
	 */
	private boolean isInsideCircle(CPCoordinate randomCoordinate) {
		int dx = Math.abs(randomCoordinate.x - centerCoordinate.x);
		int dy = Math.abs(randomCoordinate.y - centerCoordinate.y);

		double r = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));// 计算两点的实际距离

		double s = Math.PI * Math.pow(r, 2);
		// 左上区域以外、离圆边过近的点不可用
		boolean isNearEdge = !(randomCoordinate.x <= centerCoordinate.x && randomCoordinate.y <= centerCoordinate.y) &&
				radius - r < StringUtils.dip2px(60f);
		return s < circleArea && !isNearEdge;
	}

	/**
	 * A candidate is rejected if it lies within 42dp of any placed marker, measured centre to
	 * centre in view coordinates.
	 */
	private boolean isOverlap(CPCoordinate randomCoordinate) {
		boolean overlap = false;
		int dx;
		int dy;

		for (int i = 0; i < aroundList.size(); i++) {
			dx = Math.abs(aroundList.get(i).x + startCoordinate.x - randomCoordinate.x);// 计算x轴上两点的距离
			dy = Math.abs(aroundList.get(i).y + startCoordinate.y - randomCoordinate.y);
			double r = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));// 计算两点的实际距离
			if (r <= StringUtils.dip2px(mActivity, 42f)) {
				overlap = true;
				break;
			}
		}
		return overlap;
	}

	/**
	 * Shows the next queued packet, if any; the dismiss listener calls this, and so may code
	 * outside this class.
	 */
	public void OutsideShowRedPop() {
		if (!mRedbagData.queue.isEmpty()) {
			handleRedbagPopup();
		}
	}

	/**
	 * Takes one packet from the queue; on an empty queue poll gives null and nothing happens.
	 * merOrderId is stored here because grabRedbag reads it when the popup is opened. Any
	 * exception while building or showing the popup is printed and swallowed, and the packet it
	 * came from is not put back.
	 */
	final void handleRedbagPopup() {
		try {
			GetRedbagSenderResult getRedbagSenderResult = mRedbagData.queue.poll();
			if (getRedbagSenderResult != null) {
				mRedbagData.merOrderId = getRedbagSenderResult.merOId;
				if (getRedbagSenderResult.bodyId.equals(mRedbagData.mRedbagInitResult.bodyId)) {
					mOwenRed = true;
				}
				isShowRedbag = true;

				redbagPopup = new RedbagPopup(mActivity, getRedbagSenderResult, mOwenRed, grabPageDesc);

				redbagPopup.showAtLocation((View) rootView.findViewById(R.id.ll_fragment_redbag_receive), Gravity.CENTER, 0, 0);

				// Dims the window: alpha is the animated value, from 1 to 0.5.
				// The listener is attached after start(), which still works because updates come
				// on later frames.
				ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.5f);
				valueAnimator.setDuration(300);
				valueAnimator.start();
				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float f = (float) valueAnimator.getAnimatedValue();
						lp.alpha = f;
						window.setAttributes(lp);
					}
				});
				redbagPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						isShowRedbag = false;
						if (mOwenRed) {
							CPToast.makeText("恭喜您,已存入您的账户").show();
							mRedbagData.isFirstAround=true;
							mOwenRed = false;
						}
						// These reset the shared per-packet state so the next popup starts clean;
						// the next popup then sets merOrderId again.
						mRedbagData.isClickOpenRef = false;
						mRedbagData.redStatus = "";
						mRedbagData.merOrderId = "";
						ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 1f);
						valueAnimator.setDuration(900);
						valueAnimator.start();
						valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								float f = (float) valueAnimator.getAnimatedValue();
								lp.alpha = f;
								window.setAttributes(lp);
							}
						});
						// The next queued packet shows unless the send page is up.
						if (!parentActivity.getSendFragment().isVisible()) {
							OutsideShowRedPop();
						}
					}
				});
				// Opening the packet is left to PopupOpenListener, which is given this fragment.
				redbagPopup.setOnRedbagOpenLinstener(new PopupOpenListener(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Grabs the packet whose order id was stored by the last popup shown, paired with this user's
	 * own code.
	 */
	final void grabRedbag() {
		GrabRedbagParam grabRedbagParam = new GrabRedbagParam();
		grabRedbagParam.merOrderId = mRedbagData.merOrderId;
		grabRedbagParam.selfCode = mRedbagData.mRedbagInitResult.code;
		TypedResultHandler<GrabRedbagResult, String, ControlInfo> typedResultHandler = new GrabResultHandler(this);
		if (mPresenter != null) {
			mPresenter.grabRedbag(grabRedbagParam, typedResultHandler);
		}
	}

	/**
	 * Runs on the check timer's and aroundTimer's threads. It reuses one param object and hands it
	 * the live recCodes list, so codes added later are sent on the next poll.
	 */
	final void getAroundPeople() {
		broadcasterInfoParam.selfCode = mRedbagData.mRedbagInitResult.code;
		broadcasterInfoParam.recCodes = mRedbagData.recCodes;
		if (mPresenter != null) {
			mPresenter.getAroundPeople(broadcasterInfoParam, resultHandler);
		}
	}

	/**
	 * One handler instance serves every nearby poll.
	 */
	TypedResultHandler<GetBroadcasterInfoResult, String, ControlInfo> resultHandler = new AroundPeopleHandler(this);

	/**
	 * isInput and the original text go to the handler, so typed messages and phrase taps can be
	 * told apart when the result comes back.
	 */
	public void sendBarrage(String contentStr, boolean isInput) {
		SendBarrageParam sendBarrageParam = new SendBarrageParam();
		sendBarrageParam.selfCode = mRedbagData.mRedbagInitResult.code;
		if (!TextUtils.isEmpty(contentStr)) {
			sendBarrageParam.content = contentStr;
		}
		TypedResultHandler<SendBarrageResult, String, ControlInfo> typedResultHandler = new SendBarrageHandler(this, isInput, contentStr);
		if (mPresenter != null) {
			mPresenter.sendBarrage(sendBarrageParam, typedResultHandler);
		}
	}

	/**
	 * New codes start at offset 0. The whole list is scanned, and the stored value is the trimmed
	 * code.
	 */
	public void addAroundCode(String code) {

		if (!TextUtils.isEmpty(code)) {
			boolean isExist = false;
			for (int i = 0; i < mRedbagData.codeOffsetList.size(); i++) {
				if (code.equals(mRedbagData.codeOffsetList.get(i).code)) {
					isExist = true;
				}
			}
			if (!isExist) {
				CodeOffset codeOffset = new CodeOffset();
				codeOffset.offset = 0;
				codeOffset.code = code.trim();
				mRedbagData.codeOffsetList.add(codeOffset);
			}
		}
	}

	/**
	 * mPresenter is set only here; the presenter created in onCreateView is not kept by this
	 * class.
	 */
	@Override
	public void setPresenter(RedbagReceiveContract.Presenter presenter) {
		this.mPresenter = presenter;
	}

	/**
	 * Stubs of the view contract: this screen reports itself as never added and shows no progress
	 * or network-error UI.
	 */
	@Override
	public boolean isViewAdded() {
		return false;
	}

	@Override
	public void showNetworkError() {

	}

	@Override
	public boolean showUINetProgress(String message) {
		return false;
	}

	@Override
	public void dismissUINetProgress() {

	}

	private WsStatusListener wsStatusListener = new WsStatusListener() {
		@Override
		public void onOpen(Response response) {

			// Every open, including one after a reconnect, restarts the register loop.
			startTask();
		}

		@Override
		public void onMessage(String text) {
			// Pushes would be ignored once redIsDraw is set; the grab handler, GrabResultHandler, does not set it.
			if (!mRedbagData.redIsDraw) {
				// The text is parsed into RedWebsocketResult with fastjson; a null result or any
				// infoType other than drawResult or barrage is ignored.
				RedWebsocketResult redWebsocketResult = JSON.parseObject(text, RedWebsocketResult.class);
				if (redWebsocketResult != null) {
					final String infoType = TextUtils.isEmpty(redWebsocketResult.infoType) ? "" : redWebsocketResult.infoType;
					if ("drawResult".equals(infoType)) {
						// Every packet is queued. It shows now unless a popup is open or the send page
						// is up; otherwise the popup's dismiss (or the send page's stop) shows it.
						mRedbagData.queue.offer(redWebsocketResult.redbagSender);
						if (!isShowRedbag && !parentActivity.getSendFragment().isVisible()) {
							handleRedbagPopup();
						}

					} else if ("barrage".equals(infoType)) {
						// Chat lines go to a new PushMessageListener bound to this fragment, with
						// the raw text.
						new PushMessageListener(RedbagReceiveFragment.this).onMessage(text);
					}
				}
			}
		}

		@Override
		public void onMessage(ByteString bytes) {
		}

		@Override
		public void onReconnect() {
		}

		@Override
		public void onClosing(int code, String reason) {
		}

		@Override
		public void onClosed(int code, String reason) {
		}

		@Override
		public void onFailure(Throwable t, Response response) {
		}
	};

	public void setChirpResult(String code) {
		if (!TextUtils.isEmpty(code) && mRedbagData != null && mRedbagData.mRedbagInitResult != null) {
			if (code.startsWith("u")) {
				// replace removes every "u", not only the prefix, so "u12u3" gives "123". A code
				// equal to this user's own is not added to recCodes, but the poll still restarts
				// at once.
				final String codeStr = code.replace("u", "");
				final String initCode = mRedbagData.mRedbagInitResult.code;
				if (!initCode.equals(codeStr)) {
					mRedbagData.recCodes.add(codeStr);
				}
				cancleCheckTimer();
				startCheckTimer();
				// Asks once more a second later. Once aroundTimer is cancelled (onDestroy),
				// schedule throws IllegalStateException.
				aroundTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						getAroundPeople();
					}
				}, 1000);
				// Same de-duplication as addAroundCode: the heard code gets an entry with offset 0
				// unless one is already present.
				boolean isExist = false;
				for (int i = 0; i < mRedbagData.codeOffsetList.size(); i++) {
					if (codeStr.equals(mRedbagData.codeOffsetList.get(i).code)) {
						isExist = true;
					}
				}
				if (!isExist) {
					CodeOffset codeOffset = new CodeOffset();
					codeOffset.offset = 0;
					codeOffset.code = codeStr.trim();
					mRedbagData.codeOffsetList.add(codeOffset);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Everything stops here: the register loop, the socket, the around poll and the chirp
		// polls, and the beep's player is released. This happens before super.onDestroy so that no
		// timer fires against a dead view.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (wsManager != null) {
			wsManager.stopConnect();
			wsManager = null;
		}
		cancleCheckTimer();
		if (aroundTimer != null) {
			aroundTimer.cancel();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

		super.onDestroy();
	}

	/**
	 * Tapping a phrase sends it as it is, flagged as not typed.
	 */
	@Override
	public void onPhraseClick(String content) {
		sendBarrage(content, false);
	}
}
