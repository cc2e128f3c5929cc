/*
 * Shows one mail conversation, built from a summary, a mail type and a list position passed as
 * fragment arguments. The thread's messages load asynchronously into a recycler view, and the
 * thread is marked read when the summary still has unread messages. Menu items either run a trash,
 * unread, restore or delete action through the inherited performAction or open a reply fragment,
 * and tapping a message opens a details fragment. Back navigation, finished actions and replies
 * all report to the target fragment through MailItemActionListener with the stored position, so
 * the target must implement that interface.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dormelor.android.core.Models.MailMessage;
import com.dormelor.android.core.Models.MailSummary;
import com.dormelor.android.core.Models.MailThread;
import com.dormelor.android.core.Models.MailType;
import com.dormelor.android.core.Models.MessageActions;
import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Adapter.RecyclerViewAdapter;
import com.zenderex.android.Factories.MailThreadFactory;
import com.zenderex.android.Interfaces.MailItemActionListener;
import com.zenderex.android.Interfaces.MessageActionsListener;
import com.zenderex.android.Interfaces.MessageRepliedListener;
import com.zenderex.android.Interfaces.OnRecyclerViewItemClickListener;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Views.LoadingOverlay;
import com.zenderex.android.Views.R;

import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

/**
 * A simple {@link Fragment} subclass
 * Use the {@link MailThreadFragment#newInstance} factory method
 * to create an instance of this fragment.
 */
public class MailThreadFragment
	extends MailActionsFragment
	implements MessageActionsListener, MessageRepliedListener
{
	private final static String TAG = MailThreadFragment.class.getSimpleName();

	/**
	 * Bundle keys that newInstance writes and onCreate reads back.
	 */
	private static final String MAIL_SUMMARY_ARG_PARAM = "mail_summary";
	private static final String MAIL_TYPE_ARG_PARAM = "mail_type";
	private static final String POSITION_ARG_PARAM = "position";

	/**
	 * Kept across view destruction so onCreateView can return the same inflated layout, adapter
	 * and loaded messages instead of rebuilding them.
	 */
	private View mRootView;

	private MailSummary mMailSummary;
	private MailType mMailType;
	/**
	 * Index of this thread in the caller's list; it is sent back with every report to the target
	 * fragment.
	 */
	private int mPosition;
	private String mFormatedSubject;
	/**
	 * Subject and tracking URL come from the loaded thread and are set only when it has a subject;
	 * both are handed on to the reply and details fragments.
	 */
	private String mSubject;
	private String mTrackingURL;
	/**
	 * Set by onReply. updateMailItem reads and clears it to decide whether to report a reply or a
	 * plain read.
	 */
	private boolean isReplied = false;

	@BindView(R.id.rlMailHeader)
	RelativeLayout mMailThreadHeader;

	@BindView(R.id.rvMailThread) RecyclerView mRecyclerView;

	@BindView(R.id.tvSubject) TextView mTvSubject;

	/**
	 * Handles to the running conversation load and message action. emergencyStop cancels them, and
	 * a live action handle stops a second action from starting.
	 */
	private Subscription mMailConversationSubscription;
	private Subscription mPerformActionSubscription;

	private RecyclerViewAdapter mRecyclerViewAdapter;

	private Unbinder mUnbinder;

	private Activity mActivity;

	/**
	 * Static, so a single instance is shared by every instance of this fragment and replaced
	 * whenever a fresh layout is inflated.
	 */
	private static LinearLayoutManager mLayoutManager;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment
	 *
	 */
	public static MailThreadFragment newInstance(
		MailSummary mailSummary, MailType mailType, int position)
	{
		MailThreadFragment fragment = new MailThreadFragment();
		Bundle args = new Bundle();
		// The summary and type travel as Serializable values, which is why onCreate casts them
		// back.
		args.putSerializable(MAIL_SUMMARY_ARG_PARAM, mailSummary);
		args.putSerializable(MAIL_TYPE_ARG_PARAM, mailType);
		args.putInt(POSITION_ARG_PARAM, position);
		fragment.setArguments(args);
		return fragment;
	}

	public MailThreadFragment()
	{
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without arguments, no summary, type or position is set and the options menu stays
		// disabled.
		if (getArguments() != null)
		{
			mMailSummary = (MailSummary)
				getArguments().getSerializable(MAIL_SUMMARY_ARG_PARAM);
			mMailType = (MailType)
				getArguments().getSerializable(MAIL_TYPE_ARG_PARAM);
			mPosition = getArguments().getInt(POSITION_ARG_PARAM);
			// This casts the host activity to MainActivity, so the fragment must be attached to
			// one before onCreate.
			updateActionBarTitle();

			setHasOptionsMenu(true);
		}
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState)
	{
		// A view inflated earlier only needs its bindings redone; the layout, adapter and messages
		// are kept as they are.
		if (mRootView != null)
		{
			mUnbinder = ButterKnife.bind(this, mRootView);
			return mRootView;
		}
		// Inflate the layout for this fragment
		mRootView = inflater
			.inflate(R.layout.fragment_mail_thread, container, false);
		mUnbinder = ButterKnife.bind(this, mRootView);

		mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(mLayoutManager);
		// The 1 is the vertical orientation constant, matching the vertical layout manager.
		mRecyclerView.addItemDecoration(
			new DividerItemDecoration(getActivity(), 1));
		//TODO: we need a empty view

		mRecyclerViewAdapter = new RecyclerViewAdapter(
			new MailThreadFactory(mMailType, mMailSummary.getUnreadCount()));
		mRecyclerViewAdapter.setOnItemClickListener(new MessageClickListener());

		//set the adapter
		mRecyclerView.setAdapter(mRecyclerViewAdapter);

		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Loading happens only while the adapter is missing or empty, so a reused view that
		// already holds messages neither fetches again nor appends duplicates.
		if (mRecyclerViewAdapter == null || mRecyclerViewAdapter.getItemCount() <= 0)
		{
			mMailConversationSubscription = getMessageConversation(new Action1()
			{
				@Override
				public void call(Object o)
				{
					updateMailThread((MailThread) o);
				}
			});

			// The server read action runs only when at least one message is unread. On success the
			// summary's count becomes 0, so this check fails the next time it runs.
			if (mMailSummary == null || mMailSummary.getUnreadCount() >= 1)
			{
				performAction(
					mMailType,
					mMailSummary.getSourceID(),
					MessageActions.Read,
					new Action1()
					{
						@Override
						public void call(Object o)
						{
							Boolean result = (Boolean) o;
							if (result != null && result)
							{
								mMailSummary.setUnreadCount(0);
							}
						}
					});
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Taking focus in touch mode lets the root view receive key events, which the listener
		// below needs to see the back key.
		View v = getView();
		if (v != null)
		{
			v.setFocusableInTouchMode(true);
			v.requestFocus();
			v.setOnKeyListener(new View.OnKeyListener()
			{
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event)
				{
					return onBackPressed(v, keyCode, event);
				}
			});
		}
	}

	/**
	 * Consumes only the release of the back key: it pops this entry and reports to the target
	 * fragment. The key press and all other keys return false.
	 */
	final boolean onBackPressed(View v, int keyCode, KeyEvent event)
	{
		boolean isHandled = true;
		if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK))
		{
			getFragmentManager().popBackStack();
			updateMailItem();
		}
		else {
			isHandled = false;
		}
		return isHandled;
	}

	@Override
	public void onAttach(Activity aActivity)
	{
		super.onAttach(aActivity);
		mActivity = aActivity;
	}

	@Override
	public void onCreateOptionsMenu(Menu aMenu, MenuInflater aInflater)
	{

		// Trash threads get their own menu; every other mail type uses the inbox/sent menu.
		int optionMenuID = R.menu.message_center_inbox_sent_option_menu;
		if (mMailType == MailType.Trash)
		{
			optionMenuID = R.menu.message_center_trash_option_menu;
		}
		aInflater.inflate(optionMenuID, aMenu);
		super.onCreateOptionsMenu(aMenu, aInflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem aItem)
	{
		boolean returnValue = false;

		MessageActions messageActionToPerform = null;
		// Home and reply are handled on the spot; the four action items only choose an action
		// here, which runs below.
		switch (aItem.getItemId())
		{
			case android.R.id.home:
				getFragmentManager().popBackStack();
				updateMailItem();

				returnValue = true;
				break;
			case R.id.actionTrash:
				messageActionToPerform = MessageActions.Trash;
				break;
			case R.id.actionMarkAsUnread:
				messageActionToPerform = MessageActions.Unread;
				break;
			case R.id.actionMoveToInbox:
				messageActionToPerform = MessageActions.Restore;
				break;
			case R.id.actionDeletePermanently:
				messageActionToPerform = MessageActions.Delete;
				break;
			case R.id.actionReply:
				showReplyFragment();
				returnValue = true;
				break;
			default:
				break;
		}

		if (messageActionToPerform != null)
		{
			// A new action starts only if none is running. A tap while one is pending is still
			// reported as handled.
			if (mPerformActionSubscription == null || mPerformActionSubscription.isUnsubscribed())
			{
				// The tapped menu item's view is looked up in the activity and passed to
				// performAction.
				View v = getActivity().findViewById(aItem.getItemId());
				mPerformActionSubscription = performAction(
					mMailType,
					mMailSummary.getSourceID(),
					v,
					messageActionToPerform,
					new Action2()
					{
						@Override
						public void call(Object o, Object o2)
						{
							// The callback receives the success flag and the action that was run.
							updateMessageAction((Boolean) o, (MessageActions) o2);
						}
					});
			}
			returnValue = true;
		}

		return returnValue;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		//unsubscribe the subscriptions if any
		emergencyStop();
	}

	/**
	 * Listener callback: pops this fragment's entry and forwards the action and the given position
	 * unchanged to the target fragment.
	 */
	@Override
	public void onPerformAction(MessageActions aAction, int aPosition)
	{
		getFragmentManager().popBackStack();
		MailItemActionListener mailItemActionListener =
			(MailItemActionListener) getTargetFragment();
		mailItemActionListener.onPerformAction(aAction, aPosition);
	}

	/**
	 * Only non-trash threads take a reply. The new message goes in at index 0, the subject count
	 * is recomputed from the adapter (e.g. "Offer" with 3 messages becomes "Offer (4)"), and
	 * isReplied makes going back report the reply.
	 */
	@Override
	public void onReply(MailMessage aMailMessage)
	{
		//Reply member is available on Inbox and sent tabs
		if (mMailType != MailType.Trash)
		{
			isReplied = true;
			//add the reply to the top and update the header
			mRecyclerViewAdapter.add(0, aMailMessage);
			mTvSubject.setText(
				String.format("%s (%s)", mSubject, mRecyclerViewAdapter.getItemCount()));
			mRecyclerView.smoothScrollToPosition(0);
			updateActionBarTitle();
		}
	}

	/**
	 * Hides the loading overlay and cancels any load or action still running, so its callbacks
	 * never reach a destroyed view.
	 */
	private void emergencyStop()
	{
		LoadingOverlay.dismiss(getActivity());

		if (mMailConversationSubscription != null && !mMailConversationSubscription.isUnsubscribed())
		{
			mMailConversationSubscription.unsubscribe();
		}

		if (mPerformActionSubscription != null && !mPerformActionSubscription.isUnsubscribed())
		{
			mPerformActionSubscription.unsubscribe();
		}
	}

	/**
	 * The sender and recipient come from the last adapter item, and the message at index 0 is
	 * handed over as well. This fragment becomes the reply fragment's target under the thread
	 * request code.
	 */
	private void showReplyFragment()
	{
		//without any loaded message there is nothing to reply to
		if (mMailSummary.getMessageCount() < 1 || mRecyclerViewAdapter.getItemCount() < 1)
		{
			return;
		}

		MailMessage messageFromEmployer = (MailMessage)
			mRecyclerViewAdapter.getItem(mRecyclerViewAdapter.getItemCount() - 1);
		String employer = messageFromEmployer.getFrom();
		String seeker = messageFromEmployer.getTo();

		MailThreadReplyFragment mailReplyFragment =
			MailThreadReplyFragment.newInstance(
				employer,
				seeker,
				mSubject,
				mMailSummary.getSourceID(),
				mTrackingURL,
				(MailMessage) mRecyclerViewAdapter.getItem(0));

		mailReplyFragment.setTargetFragment(MailThreadFragment.this, ActivityRequestCode.MAIL_THREAD_TARGET_FRAGMENT);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(
			R.animator.fate_in,
			R.animator.fade_out,
			R.animator.fate_in,
			R.animator.fade_out);
		// The current container fragment is hidden rather than replaced, and the back-stack entry
		// is named after the mail type's title, so popping shows it again with its view intact.
		ft.hide(getFragmentManager().findFragmentById(R.id.container));
		ft.add(R.id.container, mailReplyFragment);
		ft.addToBackStack(getTitle(mMailType));
		ft.commit();
	}

	/**
	 * Fetches the thread on an IO thread and delivers it on the main thread. The overlay shows on
	 * subscribe and is dismissed on termination or error. Errors are logged in doOnError, and the
	 * empty error callback keeps RxJava from rethrowing them.
	 */
	private Subscription getMessageConversation(final Action1<? super MailThread> aOnComplete)
	{
		String sourcedID = mMailSummary.getSourceID();
		return mMessageCenterService.getMessageConversation(
			mMailType, sourcedID)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doOnSubscribe(
				new Action0()
				{
					@Override
					public void call()
					{
						LoadingOverlay.show(getActivity());
					}
				})
			.doOnTerminate(
				new Action0()
				{
					@Override
					public void call()
					{
						LoadingOverlay.dismiss(getActivity());
					}
				})
			.doOnError(
				new Action1()
				{
					@Override
					public void call(Object throwable)
					{
						LoadingOverlay.dismiss(getActivity());

						Logger.e(TAG, (Throwable) throwable);
					}
				})
			.subscribe(
				new Action1()
				{
					@Override
					public void call(Object item)
					{
						MailThread results = (MailThread) item;
						// A null callback is allowed; the result is then dropped.
						if (aOnComplete != null)
						{
							aOnComplete.call(results);
						}
					}
				},
				new Action1<Throwable>()
				{
					@Override
					public void call(Throwable throwable)
					{
						// already logged in doOnError
					}
				}
			);
	}

	/**
	 * A null thread, or one with no messages, changes nothing. Otherwise the header is shown, and
	 * a non-null subject sets the title line, e.g. "Offer" with 3 messages shows "Offer (3)". The
	 * messages are then sorted by their natural order and appended to the adapter.
	 */
	final void updateMailThread(MailThread aMailThread)
	{
		if (aMailThread == null)
		{
			return;
		}
		List<MailMessage> mailMessageList = aMailThread.getMessages();
		if (mailMessageList == null || mailMessageList.isEmpty())
		{
			return;
		}
		mMailThreadHeader.setVisibility(RelativeLayout.VISIBLE);
		if (aMailThread.getSubject() != null)
		{
			mSubject = aMailThread.getSubject();
			mTrackingURL = aMailThread.getTrackingUrl();
			mFormatedSubject =
				String.format("%s (%s)", mSubject, mailMessageList.size());
			mTvSubject.setText(mFormatedSubject);
		}

		//Now we have the list, sort and display it
		Collections.sort(mailMessageList);
		//finally add the mail messages to the adapter which in-turns updates the recycler view
		mRecyclerViewAdapter.addAll(mailMessageList);
	}

	/**
	 * On success this pops the screen and tells the target fragment which action ran on the item
	 * at mPosition. A false or null result shows an error for that action instead.
	 */
	final void updateMessageAction(Boolean aResult, MessageActions aMessageAction)
	{
		if (aResult != null && aResult)
		{
			getFragmentManager().popBackStack();
			MailItemActionListener mailItemActionListener =
				(MailItemActionListener) getTargetFragment();
			mailItemActionListener.onPerformAction(aMessageAction, mPosition);
		}
		else {
			showErrorMessage(aMessageAction);
		}
	}

	/**
	 * Casts the host activity to MainActivity and sets its title from the mail type.
	 */
	public void updateActionBarTitle()
	{
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.setActionBarTitle(getTitle(mMailType));
	}

	/**
	 * After a reply it clears the flag and sends the message at index 0 with the new message
	 * count. Otherwise it reports a Read action for this position.
	 */
	private void updateMailItem()
	{
		MailItemActionListener mailItemActionListener =
			(MailItemActionListener) getTargetFragment();
		if (isReplied)
		{
			isReplied = false;
			mailItemActionListener.onUpdateWithReply(
				mPosition,
				(MailMessage) mRecyclerViewAdapter.getItem(0),
				mRecyclerViewAdapter.getItemCount());
		}
		else
		{
			//user has marked it as read since we are here
			mailItemActionListener.onPerformAction(MessageActions.Read, mPosition);
		}
	}

	//This is the message click listener
	private class MessageClickListener implements OnRecyclerViewItemClickListener
	{
		@Override
		public void onItemClick(View v, int position)
		{
			// Null items are ignored; any other tapped message opens a details fragment along with
			// its row index.
			MailMessage mailMessage = (MailMessage) mRecyclerViewAdapter.getItem(position);
			if (mailMessage != null)
			{
				startMailMessageDetailsFragment(getMessageDetailsFragment(mailMessage, position));
			}
		}
	}

	private void startMailMessageDetailsFragment(
		MailMessageDetailsFragment aMailMessageDetailsFragment)
	{
		//show the message details fragment getting th object of mail message
		aMailMessageDetailsFragment.setTargetFragment(
			MailThreadFragment.this, ActivityRequestCode.MAIL_MESSAGE_DETAIL_TARGET_FRAGMENT);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(
			R.animator.fate_in,
			R.animator.fade_out,
			R.animator.fate_in,
			R.animator.fade_out);
		ft.hide(getFragmentManager().findFragmentById(R.id.container));
		ft.add(R.id.container, aMailMessageDetailsFragment);
		ft.addToBackStack(getTitle(mMailType));
		ft.commit();

		// This uses the attached activity's platform action bar and turns on its up button, which
		// onOptionsItemSelected handles as home.
		mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@SuppressWarnings("unchecked")
	private MailMessageDetailsFragment getMessageDetailsFragment(
		MailMessage aMailMessage, int aPosition)
	{
		// Sender and recipient always come from the last adapter item, whichever row was tapped.
		MailMessage messageFromEmployer = (MailMessage)
			mRecyclerViewAdapter.getItem(mRecyclerViewAdapter.getItemCount() - 1);
		String employer = messageFromEmployer.getFrom();
		String seeker = messageFromEmployer.getTo();

		MailMessageDetailsFragment messageDetailsFragment;
		// Any tapped row other than index 0 also passes the message at index 0. Both overloads
		// pass mPosition, the thread's list position, not the tapped row's index.
		if (aPosition == 0)
		{
			//the latest message, so no separate reply message is passed
			messageDetailsFragment = MailMessageDetailsFragment.newInstance(
				aMailMessage,
				mMailType, employer, seeker,
				mSubject, mTrackingURL,
				mMailSummary.getSourceID(), mPosition);
		}
		else
		{
			MailMessage replyMailMessage = (MailMessage) mRecyclerViewAdapter.getItem(0);
			messageDetailsFragment = MailMessageDetailsFragment.newInstance(
				aMailMessage,
				replyMailMessage, mMailType,
				employer, seeker, mSubject,
				mTrackingURL,
				mMailSummary.getSourceID(), mPosition);
		}

		return messageDetailsFragment;
	}
}
