/*
 * Shows the parent's messages in a KidsUserMessageListView: initData requests them through
 * NetInterfaceRequestManager, a non-empty result fills the list and hides the empty image, and an
 * empty result shows that image. Tapping a message sends a stat and passes its UserMessageBean to
 * the host activity, which onAttach requires to implement SelectMessageListener.
 */
package com.syrerio.kids.fin.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.NetInterfaceRequestManager;
import com.syrerio.kids.fin.jsonbean.KidsParentUserMessageData;
import com.syrerio.kids.fin.ui.view.KidsBaseListView;
import com.syrerio.kids.fin.ui.view.KidsUserMessageListView;
import com.syrerio.kids.fin.utils.SyrerioUserBehaviorStat;

import java.util.List;

public class KidsMessageFragment extends KidsSelectAnimationBaseFragment
{
    private ImageView mListEmpty;
    private KidsUserMessageListView mMessageListView;
    private SelectMessageListener mListener;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.fragment_kids_parent_message, container, false);

        mListEmpty = (ImageView) view.findViewById(R.id.layout_list_empty);

        // The close button acts like the back key on the host activity held in mActivity.
        view.findViewById(R.id.close_id).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mActivity.onBackPressed();
            }
        });

        mMessageListView = (KidsUserMessageListView) view.findViewById(R.id.message_content);
        mMessageListView.setmListener(new KidsBaseListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, Object itemObject)
            {
                SyrerioUserBehaviorStat.sendNoteInfoOpenStat();
                // Every list item is cast to UserMessageBean, matching the element type the list
                // is filled with in getUserCurMsg.
                KidsParentUserMessageData.UserMessageBean userMessageBean = (KidsParentUserMessageData.UserMessageBean) itemObject;
                // mListener is assigned in onAttach.
                mListener.onSelectMessage(userMessageBean);
            }
        });

        return view;
    }


    @Override
    protected void initData()
    {
        getUserCurMsg();
    }

    private void getUserCurMsg()
    {
        NetInterfaceRequestManager.getKidsParentMessage(mActivity,
                new NetInterfaceRequestManager.HttpRequestCallback()
                {
                    @Override
                    public void onResponse(NetInterfaceRequestManager.HttpRequestResult httpRequestResult)
                    {
                        // A null userData leaves both the list and the empty image untouched; only
                        // a list with at least one item hides the image.
                        if (httpRequestResult.userData != null)
                        {
                            List<KidsParentUserMessageData.UserMessageBean> data = (List<KidsParentUserMessageData.UserMessageBean>) httpRequestResult.userData;
                            if (data != null && data.size() > 0)
                            {
                                SyrerioUserBehaviorStat.sendNoteInfoReceivedStat();
                                // Each message is shown with the layout_kids_parent_message_item
                                // row layout.
                                mMessageListView.setListArray(data, R.layout.layout_kids_parent_message_item);
                                mListEmpty.setVisibility(View.GONE);
                            }
                            else
                            {
                                mListEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof SelectMessageListener)
        {
            mListener = (SelectMessageListener) context;
        }
        else
        {
            // A host that does not implement the interface is rejected at attach time with a
            // RuntimeException naming the context.
            throw new RuntimeException(context.toString() + " must implement SelectMessageListener");
        }
    }


    /**
     * Implemented by the host activity to receive the message the user tapped.
     */
    public interface SelectMessageListener
    {
        void onSelectMessage(KidsParentUserMessageData.UserMessageBean messageBean);
    }
}
