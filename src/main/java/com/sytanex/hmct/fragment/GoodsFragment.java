/*
 * Shows a list of commodities under an auto-advancing banner of recommended items, and opens a
 * detail screen when an entry or a banner page is tapped. onCreateView builds the list and its
 * header, then updateMainAd loads the recommendations. Once some exist, the pager gets its adapter
 * and handler, jumps far from page zero, gains one dot per item, and startSwitch begins a timer.
 * Each timer tick posts a message that the static MyHandler turns into a one-page advance through
 * the static viewPager and index. onStart reloads the goods at most once per two seconds, and
 * results are applied on the UI thread only while attached.
 */
package com.sytanex.hmct.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.activity.CarActivity;
import com.sytanex.hmct.activity.GoodDetailActivity;
import com.sytanex.hmct.activity.MainActivity;
import com.sytanex.hmct.adapter.GoodsAdapter;
import com.sytanex.hmct.dto.DCommodity;
import com.sytanex.hmct.dto.DCommoditys;
import com.sytanex.hmct.dto.DRecommend;
import com.sytanex.hmct.dto.DRecommends;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GoodsFragment extends Fragment{
	private static ViewPager viewPager;
	private static int index = 0, preIndex = 0;
	private Timer timer;
	private RadioGroup group;
	private MyHandler mHandler;
	private LayoutInflater mInflater;
	private List<ImageView> mList;
	private ArrayList<DRecommend> dRecommends = new ArrayList<DRecommend>();
	private PullToRefreshListView refreshListView;
	private ArrayList<DCommodity> dCommodities = new ArrayList<DCommodity>();
	private GoodsAdapter goodsAdapter;
	private ListView listView;
	private boolean isContinue = true;
	private long lastRequestTime = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for later inflation of the banner header and of each pager page.
		mInflater = inflater;
		View mView = inflater.inflate(R.layout.fragment_goods, null);
		// Setting a listener makes the root clickable, so taps on empty space are consumed here
		// instead of reaching views beneath the fragment.
		mView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		mView.findViewById(R.id.car).setVisibility(View.GONE);
		refreshListView = (PullToRefreshListView) mView.findViewById(R.id.message_list);
		// All pull and scroll loading is turned off, and the refresh state is reset, so the widget
		// acts as a plain list.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setPullRefreshEnabled(false);
		refreshListView.setScrollLoadEnabled(false);
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		listView = refreshListView.getListView();
		// The adapter starts with the empty list; updateGoods later swaps in each new list through
		// setList.
		goodsAdapter = new GoodsAdapter(getActivity(),dCommodities);
		listView.setAdapter(goodsAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the ad header
				if(position!=0)
				{
					Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
					// The header shifts every row down by one, so tapping position 3 opens
					// dCommodities index 2.
					intent.putExtra("data",dCommodities.get(position-1));
					startActivity(intent);
				}
				
			}
		});
		View adlayout = mInflater.inflate(R.layout.main_ad_layout, null);
		// Must run before updateMainAd, because it assigns the viewPager and group that the banner
		// setup uses.
		initView(adlayout);
		listView.addHeaderView(adlayout);
		addListener();
		updateMainAd();
		return mView;
	}
	
	public void rightClick()
	{
		Intent intent = new Intent(getActivity(),CarActivity.class);
		startActivity(intent);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the fragment starts, so returning to it reloads the goods unless the
		// 2-second throttle applies.
		updateGoods();
	}

	private void updateMainAd() {
		// Recommendations survive a recreated view in this field, so the banner is rebuilt without
		// a network request.
		if (dRecommends.size()!=0){
			initData();
			// Starting at size*100 lets the user swipe backward; with 4 items the pager opens at
			// page 400, and 400 % 4 = 0 shows the first item.
			viewPager.setCurrentItem(dRecommends.size()*100);
			initRadioButton(dRecommends.size());
			startSwitch();
		}else {
			Net.get(false, JsonAction.ACTION_MAIN_AD, getActivity(), new JsonCallBack() {

				@Override
				public void onSuccess(final Object responseObject) {
					if(getActivity()!=null)
					{
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							DRecommends recommends = (DRecommends) responseObject;
							dRecommends = recommends.getList();
							// An empty result leaves the banner without an adapter, dots or timer.
							if (dRecommends.size() != 0) {
								initData();
								viewPager.setCurrentItem(dRecommends.size() * 100);
								initRadioButton(dRecommends.size());
								startSwitch();
							}
						}
					});
					  }
				}
			}, DRecommends.class, null, null);
		}
	}

	private void updateGoods() {
		// requests within 2 seconds of the last one reuse the cached list
		if(System.currentTimeMillis() - lastRequestTime < 2000)
		{
			goodsAdapter.setList(dCommodities);
			goodsAdapter.notifyDataSetChanged();
			
		}else {
			// The timestamp is taken before the request, so even a failing request blocks another
			// for 2 seconds; calls at t=0 and t=1500 ms give only one request.
			lastRequestTime = System.currentTimeMillis();
		Net.get(false, JsonAction.ACTION_GOODS_LIST, getActivity(), new JsonCallBack() {

			@Override
			public void onSuccess(final Object responseObject) {
				if(getActivity()!=null)
				{
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						DCommoditys commoditys = (DCommoditys)responseObject;
						// The field is replaced rather than filled, which is why the adapter is
						// handed the new list.
						dCommodities = commoditys.getList();
						goodsAdapter.setList(dCommodities);
						goodsAdapter.notifyDataSetChanged();
					}
				});
				}
			}
		}, DCommoditys.class, null, null);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void initView(View view) {
		// Written to a static field, so the most recently created header's pager is the one the
		// handler moves.
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		group = (RadioGroup) view.findViewById(R.id.group);
	}

	public void initData() {
		mList = new ArrayList<ImageView>();
		viewPager.setAdapter(pagerAdapter);
		// The cast requires the host to be MainActivity; the Handler is created here on the UI
		// thread, so its messages run there.
		mHandler = new MyHandler((MainActivity) getActivity());
	}

	public void addListener() {
		viewPager.setOnPageChangeListener(onPageChangeListener);
		viewPager.setOnTouchListener(onTouchListener);
	}

	// pauses auto-switching while the user touches the pager
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touch-down and move pause auto-advance; up, cancel and any other action resume it.
			// Returning false lets the pager still handle the swipe.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				isContinue = false;
				break;

			default:
				isContinue = true;
				break;
			}
			return false;
		}
	};

	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Syncing index keeps the timer advancing from where the user swiped; with 4 items,
			// page 403 lights dot 3.
			index = position;
			setCurrentDot(index % dRecommends.size());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	public void startSwitch() {
		// Cancelling the old timer and resetting preIndex keeps a rebuilt banner from running two
		// timers.
		if (timer != null) {
			preIndex = 0 ;
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (isContinue) {
					// The timer thread cannot touch views, so it posts a message; the first tick
					// comes after 3 s, then every 3.5 s, and ticks are skipped while paused.
					mHandler.sendEmptyMessage(1);
				}

			}
		}, 3000, 3500);
	}

	private void initRadioButton(int length) {
		for (int i = 0; i < length; i++) {
			ImageView imageview = new ImageView(getActivity());
			imageview.setImageResource(R.drawable.ic_main_ad);
			imageview.setPadding(20, 0, 0, 0);
			group.addView(imageview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A disabled dot marks the current item, so the first dot starts as current; repeating
			// this each iteration has the same effect.
			group.getChildAt(0).setEnabled(false);
		}
	}

	/**
	 * Disables the new dot and re-enables the previous one; preIndex moves only when that previous
	 * dot exists, e.g. preIndex 0 and i=2 leaves dot 2 disabled and preIndex at 2.
	 */
	private void setCurrentDot(int i) {
		if (group.getChildAt(i) != null)
			group.getChildAt(i).setEnabled(false);
		if (group.getChildAt(preIndex) != null) {
			group.getChildAt(preIndex).setEnabled(true);
			preIndex = i;
		}
	}

	public static class MyHandler extends Handler {
		/**
		 * The weak reference lets a queued message run without keeping the activity alive; once it
		 * is collected, messages do nothing.
		 */
		private WeakReference<MainActivity> weakReference;

		public MyHandler(MainActivity activity) {
			weakReference = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (weakReference.get() != null) {
				// Each message moves exactly one page forward; the message code is not checked.
				index++;
				viewPager.setCurrentItem(index);
			}
			super.handleMessage(msg);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops further ticks; messages already queued can still advance the pager.
		if (timer != null) {
			preIndex = 0 ;
			timer.cancel();
		}
	}

	// effectively endless pager cycling through the recommended items
	PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public int getCount() {
			// A huge count makes the banner effectively endless, with pages mapped back onto the
			// items by modulo.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// With 4 items, position 401 shows item 1; this relies on dRecommends being non-empty,
			// which holds because the adapter is attached only then.
			final int p = position % dRecommends.size();
			View view = mInflater.inflate(R.layout.main_ad_item, null);
			SimpleDraweeView imageView = (SimpleDraweeView)view;
			imageView.setImageURI(Uri.parse(dRecommends.get(p).getUrl()));
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
			    	Intent intent = new Intent(getActivity(),GoodDetailActivity.class);
			    	intent.putExtra("data",dRecommends.get(p).getCommodity());
			    	startActivity(intent);
				}
			});
			container.addView(imageView);
			// Each page is tracked in mList while on screen, and destroyItem removes it from both
			// the container and mList.
			mList.add(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			mList.remove(object);
		}
	};


}
