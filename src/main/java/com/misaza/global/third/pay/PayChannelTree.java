/*
 * Groups payment channels that share a parent PayType under one node, so a list can show the
 * parent once and let the user pick a child. genList drops channels that are invalid for the
 * current network and builds the top-level list. sel records the pick, after which getPayChannel
 * and getType answer for the chosen child. With no valid pick they fall back to null and the
 * parent type.
 */
package com.misaza.global.third.pay;

import android.content.Context;

import com.misaza.global.support.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付渠道树形结构
 *
 */
public class PayChannelTree extends PayChannel {
	private Context context;
	private List<PayChannel> children;
	private int sel;
	private PayChannel child;

	/**
	 * The node takes its type from the first child's parent, so that child needs a non-null type.
	 */
	public PayChannelTree(PayChannel payChannel, Context context) {
		type = payChannel.type.getParent();
		this.context = context;
		children = new ArrayList<PayChannel>(1);
		children.add(payChannel);
		sel = -1;
	}

	private void add(PayChannel e) {
		children.add(e);
	}

	public static List<PayChannel> genList(PayChannel[] channelList, Context context) {
		int networkType = NetworkUtil.getNetworkType(context);
		List<PayChannel> listTree = new ArrayList<PayChannel>();
		if (null != channelList) {
			PayType type;
			PayType type_p;
			PayChannelTree tree;
			List<PayChannelTree> l_tree = new ArrayList<PayChannelTree>();
			for (PayChannel ch : channelList) {
				if (!ch.isValid(networkType)) {
					continue;
				}
				type = ch.type;
				// Each channel with a parent joins the one node for that parent type, which is
				// created the first time that parent is seen, and input order is kept. Parentless
				// channels go into the list unchanged.
				if ((type_p = type.getParent()) != null) {
					tree = null;
					for (PayChannelTree p_ch : l_tree) {
						if (p_ch.type == type_p) {
							tree = p_ch;
							break;
						}
					}
					if (tree == null) {
						tree = new PayChannelTree(ch, context);
						l_tree.add(tree);
						listTree.add(tree);
					} else {
						tree.add(ch);
					}
				} else {
					listTree.add(ch);
				}
			}
		}
		return listTree;
	}

	//其他方法
	public List<PayChannel> getChildren() {
		return children;
	}

	public CharSequence[] getChildrenTitle() {
		// 返回子列表的名称
		int length = children.size();
		String[] arr = new String[length];
		String name;
		for (int i = 0; i < length; i++) {
			name = children.get(i).channelName;
			arr[i] = name;
		}
		return arr;
	}

	public void sel(int selIndex) {
		// An out-of-range index clears the choice, so getPayChannel returns null until a valid
		// pick is made.
		if (selIndex < 0 || selIndex >= children.size()) {
			child = null;
		} else {
			child = children.get(selIndex);
		}
		sel = selIndex;
	}

	//Pos负责获取选择子项的位置，Type类型负责测试父渠道类型，子渠道选择未处理时为父渠道
	public int getSelPos() {
		if (sel < 0 || sel >= children.size()) {
			return -1;
		}
		return sel;
	}
	
	@Override
	public PayChannel getPayChannel() {
		if(child==null){
			return null;
		}
		return child.getPayChannel();
	}
	
	@Override
	public PayType getType() {
		if (child == null) {
			return type;
		}
		return child.getType();
	}
}
