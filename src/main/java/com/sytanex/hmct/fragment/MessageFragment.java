/*
 * Shows one list that switches between the user's messages and notices, with an edit mode for
 * selecting and deleting messages. onCreateView builds the views, then calls updateData and
 * updateShow. updateData starts two independent server requests; their callbacks replace dMessages
 * or dNotices on the UI thread and rebind the adapters. updateShow swaps the list's adapter and
 * decides whether the empty view and footer appear, based on isShowMessage and loadMessage.
 * Selection state lives on each DMessage; update keeps the select-all box in step with it, and
 * every tab switch leaves edit mode.
 */
package com.sytanex.hmct.fragment;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.activity.MainActivity;
import com.sytanex.hmct.activity.NoticeDetailActivity;
import com.sytanex.hmct.adapter.MessageAdapter;
import com.sytanex.hmct.adapter.NoticeAdapter;
import com.sytanex.hmct.dto.DMessage;
import com.sytanex.hmct.dto.DMessages;
import com.sytanex.hmct.dto.DNotice;
import com.sytanex.hmct.dto.DNotices;
import com.sytanex.hmct.dto.DResponse;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.ToastUtil;

import java.util.ArrayList;

/**
 * The adapter reports item taps through OnDelete, and this class handles clicks on the header
 * tabs, the select-all row and the delete button.
 */
public class MessageFragment extends Fragment implements MessageAdapter.OnMessageClickListener, View.OnClickListener {
	
	private PullToRefreshListView messageRefreshListView;
	private ListView messagelistView;
	private MessageAdapter messageAdapter;
	private NoticeAdapter noticeAdapter;
	/**
	 * Both lists are replaced wholesale by the fetch callbacks, which is why each callback also
	 * passes the new list to its adapter with setList.
	 */
	private ArrayList<DMessage> dMessages = new ArrayList<>();
	private ArrayList<DNotice> dNotices = new ArrayList<>();
	
	private View emptyView;
	private View bottom;
	private View foot;
	private View check_layout;
	private View check_image;
	private View ok;
	
	private View message_btn;
	private View notice_btn;
	
	/**
	 * True shows messages and false shows notices; only the header buttons change it, and each
	 * change goes through updateShow.
	 */
	public boolean isShowMessage = true;
	
	private boolean isEdit = false;
	
	private TextView unread_count;
	
	/**
	 * Time of the last real fetch, used by updateData to skip requests made within 2 seconds of
	 * it.
	 */
	private long lastRequestTime = 0 ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_message, null);
		// An empty listener makes the root view clickable, so taps on blank areas are consumed
		// here instead of passing through to views behind it.
		mView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		
		// The "no more messages" footer is attached only when messages have loaded and the list is
		// non-empty.
		foot = inflater.inflate(R.layout.bottom_view, null);
		TextView text = (TextView) foot.findViewById(R.id.text);
		text.setText("没有更多消息了");
		
		emptyView = mView.findViewById(R.id.emptyView);
		
		bottom = mView.findViewById(R.id.bottom);
		check_layout = mView.findViewById(R.id.check_layout);
		check_layout.setOnClickListener(this);
		check_image = mView.findViewById(R.id.check_image);
		ok = mView.findViewById(R.id.ok);
		ok.setOnClickListener(this);
		
		messageRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.message_list);
		// Pull and scroll loading are all turned off, so the refresh widget acts as a plain
		// ListView container.
		messageRefreshListView.setPullLoadEnabled(false);
		messageRefreshListView.setPullRefreshEnabled(false);
		messageRefreshListView.setScrollLoadEnabled(false);
		messageRefreshListView.onPullDownRefreshComplete();
		messageRefreshListView.onPullUpRefreshComplete();
		
		messagelistView = messageRefreshListView.getListView();
		messagelistView.setBackgroundColor(Color.argb(0x01, 0xff, 0xff, 0xff));
		messageAdapter = new MessageAdapter(getActivity(), dMessages, MessageFragment.this);
		messagelistView.setAdapter(messageAdapter);
		// The header takes position 0, so message or notice i sits at position i + 1, and position
		// size + 1 is the footer.
		messagelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the header view, size + 1 the footer view
				if (position != 0) {
					if (isShowMessage) {
						if (position != (dMessages.size() + 1)) {
							DMessage dMessage = dMessages.get(position - 1);
							// Copies the text between the two markers. For example, "…快递单号:
							// 123（点击复制）" is cut from the label to the last marker, giving "快递单号:
							// 123"; the replace and trim calls then leave "123".
							if (dMessage.getContent().contains("（点击复制）") && dMessage.getContent().contains("快递单号:")) {
								String content = dMessage.getContent();
								content = content.substring(content.indexOf("快递单号:"), content.lastIndexOf("（点击复制）")).replace("快递单号:", "").replace("（点击复制）", "").trim();
								// 得到剪贴板管理器  
								ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);  
								cmb.setText(content);
								ToastUtil.showMessage("已复制到剪贴板");
							}
						}
					} else {
						if (position != (dNotices.size() + 1)) {
							// The notice is marked read only locally, and the badge is recounted
							// before the detail screen opens with the notice as the "data" extra.
							dNotices.get(position - 1).setRead(true);
							updateUnread();
							noticeAdapter.setList(dNotices);
							noticeAdapter.notifyDataSetChanged();
							Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
							intent.putExtra("data", dNotices.get(position - 1));
							startActivity(intent);
						}
					}
				} 
				
			}
		});
		
		View headlayout = inflater.inflate(R.layout.main_message_layout, null);
		message_btn = headlayout.findViewById(R.id.message_btn);
		message_btn.setOnClickListener(this);
		unread_count = (TextView) headlayout.findViewById(R.id.unread_count);
		notice_btn = headlayout.findViewById(R.id.notice_btn);
		notice_btn.setOnClickListener(this);
		// One header serves both tabs, because swapping adapters in updateShow keeps the
		// ListView's header views.
		messagelistView.addHeaderView(headlayout);
		
		noticeAdapter = new NoticeAdapter(getActivity(), dNotices);
		
		// The first call always fetches, because lastRequestTime starts at 0. updateShow then runs
		// with loadMessage still false, so no empty view appears before the response arrives.
		updateData();
		updateShow();
		
		isEdit = false;
		updateEdit();
		
		
		return mView;
	}
	/**
	 * Rebinds the adapter for the current tab. The empty view and footer show only on the message
	 * tab after a response, and they are exclusive: an empty list shows the empty view, otherwise
	 * the footer appears. Each removeFooterView comes before addFooterView so the footer is never
	 * attached twice; failures are swallowed.
	 */
	private void updateShow() {
		if (isShowMessage) {
			messagelistView.setAdapter(messageAdapter);
			messageAdapter.notifyDataSetChanged();
			if (loadMessage) {
				if (dMessages.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					try {
						messagelistView.removeFooterView(foot);
					} catch (Exception e) {
					}
				} else {
					emptyView.setVisibility(View.GONE);
					try {
						messagelistView.removeFooterView(foot);
					} catch (Exception e) {
					}
					try {
						messagelistView.addFooterView(foot);
					} catch (Exception e) {
					}
				}
			} else {
				emptyView.setVisibility(View.GONE);
				try {
					messagelistView.removeFooterView(foot);
				} catch (Exception e) {
				}
			}
			
		} else {
			messagelistView.setAdapter(noticeAdapter);
			noticeAdapter.notifyDataSetChanged();
			emptyView.setVisibility(View.GONE);
			try {
				messagelistView.removeFooterView(foot);
			} catch (Exception e) {
			}
			
		}
		// Any refresh of the shown tab, including a tab switch or a new message response, drops
		// edit mode.
		isEdit = false;
		updateEdit();
	}
	
	/**
	 * The host must be MainActivity because of the cast. It receives isShowMessage and the
	 * right-button label, which is "完成" (done) while editing and "管理" (manage) otherwise.
	 */
	private void updateEdit() {
		bottom.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		((MainActivity) getActivity()).showRight(isShowMessage, isEdit ? "完成" : "管理");
		messageAdapter.setEdit(isEdit);
		messageAdapter.notifyDataSetChanged();
	}
	
	/**
	 * False until the message response arrives; it is reset on every new fetch so updateShow hides
	 * both the empty view and the footer meanwhile.
	 */
	private boolean loadMessage = false;
	private void updateData() {
		// requests within 2 seconds of the last one only refresh the views
		if (System.currentTimeMillis() - lastRequestTime < 2 * 1000) {
			messageAdapter.setList(dMessages);
			messageAdapter.notifyDataSetChanged();
			noticeAdapter.setList(dNotices);
			noticeAdapter.notifyDataSetChanged();
			updateUnread();
		} else {
			try {
				messagelistView.removeFooterView(foot);
			} catch (Exception e) {
			}
			lastRequestTime = System.currentTimeMillis();
			loadMessage = false;
			// The message and notice requests run in no fixed order. Only the message callback
			// calls updateShow; the notice callback refreshes its adapter and the badge.
			Net.get(false, JsonAction.ACTION_GET_MESSAGES, getActivity(), new JsonCallBack() {
				@Override
				public void onSuccess(final Object responseObject) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadMessage = true;
								DMessages messages = (DMessages) responseObject;
								dMessages = messages.getList();
								
								messageAdapter.setList(dMessages);
								messageAdapter.notifyDataSetChanged();
								
								updateShow();
							}
						});
					}
				}
				
			}, DMessages.class, null, null);
			
			Net.get(false, JsonAction.ACTION_GET_NOTICES, getActivity(), new JsonCallBack() {
				@Override
				public void onSuccess(final Object responseObject) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DNotices notices = (DNotices) responseObject;
								dNotices = notices.getList();
								noticeAdapter.setList(dNotices);
								noticeAdapter.notifyDataSetChanged();
								updateUnread();
								
							}
						});
					}
				}
				
			}, DNotices.class, null, null);
		}
		
		
	}
	/**
	 * Counts unread notices for the header badge. For example, 3 notices with 1 read show "2", and
	 * a count of 0 hides the badge.
	 */
	private void updateUnread() {
		int unreadcount = 0;
		for (DNotice dNotice : dNotices) {
			if (!dNotice.isRead()) {
				unreadcount++;
			}
		}
		unread_count.setVisibility(unreadcount == 0 ? View.GONE : View.VISIBLE);
		unread_count.setText(unreadcount + "");
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
	}
	
	
	/**
	 * Sets the select-all box only when every message is selected. An empty list leaves all true,
	 * so the box shows selected.
	 */
	private void update() {
		boolean all = true;
		for (DMessage message : dMessages) {
			if (!message.isSelected()) {
				all = false;
				break;
			}
		}
		check_image.setSelected(all);
		
	}
	@Override
	public void OnDelete(DMessage dMessage) {
		if (isEdit) {
			dMessage.setSelected(!dMessage.isSelected());
			update();
			messageAdapter.notifyDataSetChanged();
		}
		
	}
	
	
	/**
	 * Public entry for the edit toggle, paired with the right button that updateEdit configures on
	 * MainActivity.
	 */
	public void rightClick() {
		isEdit = !isEdit;
		updateEdit();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_layout:{
			
			// If the box shows all selected, this clears every message; otherwise it selects every
			// message. update then recomputes the box.
			if (check_image.isSelected()) {
				for (DMessage message : dMessages) {
					message.setSelected(false);
				}
				
			} else {
				for (DMessage message : dMessages) {
					message.setSelected(true);
				}
			}
			update();
			messageAdapter.notifyDataSetChanged();
		}break;
		case R.id.ok:{
			// The selection is captured before the confirm dialog, so the PUT and the local
			// removal both use this same set.
			final ArrayList<DMessage> needRemoves = new ArrayList<>();
			for (DMessage message : dMessages) {
				if (message.isSelected()) {
					needRemoves.add(message);
				}
			}
			final DMessages messages = new DMessages();
			messages.setList(needRemoves);
			new AlertDialog.Builder(getActivity())
			.setMessage("确认删除?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (getActivity() != null) {
						Net.put(true, JsonAction.ACTION_DELETE_MESSAGES, getActivity(), messages, new JsonCallBack() {
							@Override
							public void onSuccess(Object responseObject) {
								ToastUtil.showMessage("删除成功");
								if (getActivity() != null) {
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The local list is trimmed only after the server
											// reports success, and it removes the entries
											// collected in needRemoves.
											dMessages.removeAll(needRemoves);
											messageAdapter.setList(dMessages);
											messageAdapter.notifyDataSetChanged();
										}
									});
								}
							}
						}, DResponse.class, null);
						
					}
				}
			}).setNegativeButton("取消", null).show();
			
			
			
			
		}break;
		case R.id.message_btn:{
			// Tapping the tab that is already shown does nothing, so edit mode and the footer
			// state survive a repeated tap.
			if (!isShowMessage) {
				isShowMessage = true;
				updateShow();
			}
		}break;
		case R.id.notice_btn:{
			if (isShowMessage) {
				isShowMessage = false;
				updateShow();
			}
		}break;
		default:
			break;
		}
		
		
	}
	
}
