/*
 * Lists the mailboxes built from a title array and an icon array, and opens a MailFragment for the
 * row tapped. The new fragment replaces the main container and the change goes on the back stack.
 * Each row's icon resource decides which mailbox opens. Logged-out users are sent to login on
 * attach and see a sign-in prompt instead of the list until onSignIn. onSignIn either jumps to the
 * inbox, when the app was started as message center, or reveals the list. ButterKnife binds the
 * views in onCreateView, and onDestroyView releases them.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dormelor.android.core.Models.MailType;
import com.dormelor.core.Enum.LoginSource;
import com.dormelor.core.ServiceContext;
import com.zenderex.android.Activities.MainActivity;
import com.zenderex.android.Adapter.MessageCenterAdapter;
import com.zenderex.android.Interfaces.ISignInCallbacks;
import com.zenderex.android.Models.MessageCenterItem;
import com.zenderex.android.Models.SectionInfo;
import com.zenderex.android.OldApplicationContext;
import com.zenderex.android.Utility.ActivityRequestCode;
import com.zenderex.android.Utility.LoginHelper;
import com.zenderex.android.Views.R;
import com.zenderex.android.Views.SectionDefaultView;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the main Message center fragment that displays : Inbox, Sent, Trash options
 *
 */
public class MessageCenterMainFragment extends ListFragment implements ISignInCallbacks
{
    private final static String INBOX_FRAGMENT_TAG = "inbox_fragment";

    private final static String SENT_FRAGMENT_TAG = "sent_fragment";

    private final static String TRASH_FRAGMENT_TAG = "trash_fragment";

    private MessageCenterAdapter mAdapter;

    /**
     * Activity kept from onAttach. setActionBarTitle and showMail use it, so both expect the
     * fragment to be attached.
     */
    private Activity mActivity;

    private SectionDefaultView mNonLoginView;

    /**
     * Both views are bound by ButterKnife in onCreateView and set to null when onDestroyView
     * unbinds them.
     */
    @BindView(R.id.llMainLayout) LinearLayout mLLMainLayout;

    @BindView(android.R.id.list) ListView mList;

    private Unbinder mUnbinder;

    private View mRootView;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        mActivity = activity;
        setActionBarTitle();
        setHasOptionsMenu(true);

        // Login starts on attach. Its result arrives through onSignIn with
        // SHOW_MESSAGE_CENTER_FORM.
        if (!ServiceContext.isLoggedIn())
        {
            Intent intentLogin = LoginHelper.createLoginIntent(getActivity(), LoginSource.MessageCenter, ActivityRequestCode.SHOW_MESSAGE_CENTER_FORM);
            getActivity().startActivityForResult(intentLogin, ActivityRequestCode.SHOW_MESSAGE_CENTER_FORM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.fragment_main_messagecenter, container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);

        mNonLoginView = new SectionDefaultView(getActivity(), mRootView, SectionInfo.createMessageCenterSection(new TapToSignInListener()));

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Titles and icons are paired by index, so both arrays must share one order. A missing
        // icon gives -1, which no mailbox case matches, so tapping that row does nothing.
        String[] mOptions = getResources().getStringArray(R.array.message_center_mailbox_titles);
        TypedArray mOptionIcons = getResources().obtainTypedArray(R.array.message_center_mailbox_icons);
        List<MessageCenterItem> mItems = new ArrayList<MessageCenterItem>();

        for (int i = 0; i < mOptions.length; i++)
        {
            MessageCenterItem items = new MessageCenterItem(mOptions[i], mOptionIcons.getResourceId(i, -1));
            mItems.add(items);
        }
        // The TypedArray is released here and must not be read afterwards.
        mOptionIcons.recycle();

        mAdapter = new MessageCenterAdapter(getActivity(), mItems);
        setListAdapter(mAdapter);

        // Directly goto inbox when the app was started as message center
        if (OldApplicationContext.isStartAsMessageCenter() && ServiceContext.isLoggedIn())
        {
            startMailFragment(R.drawable.ic_mc_inbox);
            OldApplicationContext.setStartAsMessageCenter(false);
        }
    }

    @Override
    public void onResume()
    {
        setActionBarTitle();
        // A logged-out user gets the default background and the sign-in prompt in place of the
        // list; onSignIn reverses this.
        if (!ServiceContext.isLoggedIn())
        {
            mLLMainLayout.setBackgroundColor(getResources().getColor(R.color.default_background));
            mNonLoginView.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
        }

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // The row's icon id selects the mailbox, not the row's position.
        MessageCenterItem item = mAdapter.getItem(position);
        if (item != null)
        {
            startMailFragment(item.getIcon());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.global, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        boolean returnValue = true;

        switch (item.getItemId())
        {
            case android.R.id.home:
                // Home pops the back stack, which returns from an open mailbox to this list.
                getFragmentManager().popBackStack();
                break;

            default:
                returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    /**
     * Set the Action bar Title
     */
    private void setActionBarTitle()
    {
        MainActivity mainActivity = (MainActivity) mActivity;
        mainActivity.setActionBarTitle(getString(R.string.navigation_message_center));
    }

    /**
     * Maps an icon drawable to a mailbox type and fragment tag. Any other id is ignored.
     */
    private void startMailFragment(int iconID)
    {
        switch (iconID)
        {
            case R.drawable.ic_mc_inbox:
                showMail(MailType.Inbox, INBOX_FRAGMENT_TAG);
                break;

            case R.drawable.ic_mc_sent:
                showMail(MailType.Sent, SENT_FRAGMENT_TAG);
                break;

            case R.drawable.ic_mc_trash:
                showMail(MailType.Trash, TRASH_FRAGMENT_TAG);
                break;
        }
    }

    /**
     * Builds a new MailFragment for the mailbox and names this fragment as its target with
     * MAIL_TARGET_FRAGMENT. It replaces the main container under the given tag and adds the change
     * to the back stack under the same tag, so Back or Home returns to the list. Up navigation is
     * then turned on in the action bar.
     */
    private void showMail(MailType mailType, String fragmentTag)
    {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.fate_in, R.animator.fade_out, R.animator.fate_in, R.animator.fade_out);

        MailFragment mailFragment = MailFragment.newInstance(mailType);
        mailFragment.setTargetFragment(this, ActivityRequestCode.MAIL_TARGET_FRAGMENT);
        ft.replace(R.id.container, mailFragment, fragmentTag);

        ft.addToBackStack(fragmentTag);
        ft.commit();
        mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onSignIn(int requestCode)
    {
        if (requestCode == ActivityRequestCode.SHOW_MESSAGE_CENTER_FORM)
        {
            // Directly goto inbox fragment when signed in and the app was started as message center
            if (OldApplicationContext.isStartAsMessageCenter() && ServiceContext.isLoggedIn())
            {
                startMailFragment(R.drawable.ic_mc_inbox);
                OldApplicationContext.setStartAsMessageCenter(false);
            }
            else
            {
                // Rebind the views if they were released, then show the mailbox list
                if (mLLMainLayout == null && mRootView != null)
                {
                    ButterKnife.bind(this, mRootView);
                }
                mLLMainLayout.setBackgroundColor(getResources().getColor(R.color.extra_light_gray));
                mNonLoginView.setVisibility(View.GONE);
                mList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Relaunches login with the message center request code, so the result comes back through
     * onSignIn.
     */
    private class TapToSignInListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            if (getActivity() != null)
            {
                Intent intentLogin = LoginHelper.createLoginIntent(getActivity(), LoginSource.MessageCenter,
                        ActivityRequestCode.SHOW_MESSAGE_CENTER_FORM);
                getActivity().startActivityForResult(intentLogin, ActivityRequestCode.SHOW_MESSAGE_CENTER_FORM);
            }
        }
    }
}
