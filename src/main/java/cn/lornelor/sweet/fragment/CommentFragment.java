package cn.lornelor.sweet.fragment;

/**
 * 评论
 */

public class CommentFragment extends BaseFragment {
}
