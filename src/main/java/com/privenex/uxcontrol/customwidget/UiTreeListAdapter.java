/*
 * Turns a flat list of tree entries into a collapsible tree for a list view, showing only the
 * entries whose parent is expanded. The constructor hangs every parentless entry under a hidden
 * root. getCount rebuilds the visible list each time it is called, and every position used by
 * getView, getItem and onClick indexes that list. Each row gets one connector column per depth
 * level, an expander tagged with its position, and a content view from the subclass. Clicking an
 * expander toggles that entry, refreshes the list and reports the new greatest visible depth to
 * the listener.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.PolarisOfficeStdForTablet.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Indent and expander drawable come from setup, which UiTreeListView.setAdapter calls before
 * attaching the adapter; until then both are zero.
 */
public abstract class UiTreeListAdapter<T> extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<TreeEntry<T>> mEntries;
    /**
     * Subset of mEntries now shown, kept in the same order and indexed by list position.
     */
    private List<TreeEntry<T>> mVisibleEntries;
    private TreeEntry<T> mRootEntry;
    private OnDegreeChangeListener mOnDepthChangeListener;

    private int mIndent;
    private int mExpanderResource;

    public UiTreeListAdapter(Context context, List<TreeEntry<T>> entrySet) {
        this.mContext = context;
        mVisibleEntries = new LinkedList<TreeEntry<T>>();
        addToRootEntry(entrySet);
    }

    /**
     * Entries with no parent get a new root with a null item so that isLastChild can compare
     * top-level siblings. Their parent field is set directly because setParent would add them to
     * the root's children a second time and give them depth 1; this way they stay at depth 0.
     */
    private void addToRootEntry(List<TreeEntry<T>> entrySet) {
        mRootEntry = new TreeEntry<T>(null, null);
        mEntries = entrySet;
        for (TreeEntry<T> entry : mEntries) {
            if (entry.getParent() == null) {
                mRootEntry.getChildren().add(entry);
                entry.mParent = mRootEntry;
            }
        }
    }

    public final T getItem(int position) {
        return mVisibleEntries.get(position).getItem();
    }

    public final TreeEntry<T> getEntry(int position) {
        return mVisibleEntries.get(position);
    }

    @Override
    public int getCount() {
        // The list view asks for the count after notifyDataSetChanged, so rebuilding here brings
        // expand and collapse changes into view.
        updateVisibleEntries();
        return mVisibleEntries.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so an entry's id changes when rows above it expand or collapse.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The expander background and click listener are set only on first inflation; recycled
        // rows keep them.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tree_item,
                    parent, false);
            ((Expander) convertView.findViewById(R.id.expander))
                    .setBackgroundResource(mExpanderResource);
            ((Expander) convertView.findViewById(R.id.expander)).setOnClickListener(this);
        }
        TreeEntry<T> entry = mVisibleEntries.get(position);
        LinearLayout oEdgesHolder = ((LinearLayout) convertView.findViewById(R.id.edges));
        setupEdges(entry, oEdgesHolder);

        Expander expander = ((Expander) convertView.findViewById(R.id.expander));
        // onClick reads this tag, and it is rewritten on every bind because a recycled row can
        // move to another position.
        expander.setTag(position);
        expander.setLeaf(entry.isLeaf());
        expander.setExpanded(entry.isExpanded());
        // Makes onCreateDrawableState run again so the drawable shows the new leaf or expanded
        // flags.
        expander.refreshDrawableState();

        LinearLayout oDownLineHolder = ((LinearLayout) convertView.findViewById(R.id.down_line));
        if(entry.isExpanded())
            oDownLineHolder.setBackgroundResource(R.drawable.toc_tree_line);
        else
            oDownLineHolder.setBackgroundResource(android.R.color.transparent);

        // The old content child is detached and passed to the subclass as its convertView so it
        // can be reused. The holder keeps at most this one child.
        ViewGroup contentHolder = (ViewGroup) convertView.findViewById(R.id.content);
        View contentView = contentHolder.getChildAt(0);
        if (contentView != null)
            contentHolder.removeView(contentView);
        contentHolder.addView(getView(entry, contentView, contentHolder));

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer)v.getTag();
        TreeEntry<T> entry = getEntry(position);
        // Collapsing also collapses every descendant, so expanding again shows only the direct
        // children.
        entry.toggleExpanded();
        notifyDataSetChanged();

        // Greatest visible depth plus one on expand or minus one on collapse; for example, a
        // deepest visible depth of 3 becomes 4 when an entry expands.
        int newDegree = getDegree() + (entry.isExpanded() ? 1 : -1);
        if (mOnDepthChangeListener != null)
            mOnDepthChangeListener.onDegreeChanged(newDegree);
    }

    /**
     * Walks mEntries in its given order, so the supplied list must already be in display order
     * with each child after its parent. Only the direct parent is checked; deeper levels stay
     * hidden because collapse clears the whole subtree.
     */
    private void updateVisibleEntries() {
        mVisibleEntries.clear();
        for (TreeEntry<T> entry : mEntries) {
            if (entry.getDepth() == 0) {
                mVisibleEntries.add(entry);
            } else {
                if (entry.getParent().isExpanded()) {
                    mVisibleEntries.add(entry);
                }
            }
        }
    }

    /**
     * Climbs from the entry up to its depth-1 ancestor and inserts one column per level at index
     * 0. The entry's own column therefore ends up on the right and the outermost ancestor's on the
     * left; for example, at depth 2 the entry's column is added first and its parent's is then
     * inserted before it.
     */
    private void setupEdges(TreeEntry<T> baseEntry, LinearLayout edgesHolder) {
        edgesHolder.removeAllViews();
        // Top-level rows get no connector columns.
        if (baseEntry.getDepth() == 0) return;

        edgesHolder.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams baseLayoutParams =
                    new LinearLayout.LayoutParams(mIndent / 2 + 1, ViewGroup.LayoutParams.MATCH_PARENT);
        baseLayoutParams.setMargins(mIndent / 2 + 1, 0, -2, 0);

        // Cleared during the first pass in both branches, so the middle_child drawable can appear
        // only in the entry's own column.
        boolean isLastChild = true;
        for (TreeEntry<T> entry = baseEntry; entry.getDepth() > 0; entry = entry.getParent()) {

            View oEdgeView;
            // The entry's own column: a last child gets the end image, which stops the vertical
            // line there.
            if (entry.equals(baseEntry) && entry.isLastChild()) {
                oEdgeView = new ImageView(mContext);
                ((ImageView)oEdgeView).setScaleType(ImageView.ScaleType.FIT_START);
                ((ImageView)oEdgeView).setImageResource(R.drawable.toc_tree_line_end);
                isLastChild = false;
            } else {
                // An ancestor with no later siblings leaves its column blank; one with later
                // siblings gets a through line.
                if (entry.isLastChild()) {
                    oEdgeView = new View(mContext);
                } else {
                    oEdgeView = new View(mContext);
                    if (isLastChild) {
                        oEdgeView.setBackgroundResource(R.drawable.toc_tree_line_middle_child);
                        isLastChild = false;
                    } else {
                        oEdgeView.setBackgroundResource(R.drawable.toc_tree_line_middle);
                    }
                }
            }

            // Each child needs its own LayoutParams, so the shared base is copied along with its
            // margins.
            LinearLayout.LayoutParams edgeViewParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) baseLayoutParams);
            edgesHolder.addView(oEdgeView, 0, edgeViewParams);
        }
    }

    /**
     * Greatest depth among the visible entries, or 0 when none are visible.
     */
    private int getDegree() {
        int degree = 0;
        for (TreeEntry<T> entry : mVisibleEntries) {
            if (degree < entry.getDepth())
                degree = entry.getDepth();
        }
        return degree;
    }

    public abstract View getView(TreeEntry<T> entry, View convertView, ViewGroup parent);

    public Context getContext() {
        return mContext;
    }

    void setup(int indent, int expanderResource) {
        this.mIndent = indent;
        mExpanderResource = expanderResource;
    }

    public int getDepthByPosition(int position) {
        return mVisibleEntries.get(position).getDepth();
    }

    /**
     * Returns -1 when the entry is not visible; the match uses TreeEntry's equals, which is
     * identity.
     */
    public int getPositionByEntry(TreeEntry<T> entity) {
        return mVisibleEntries.indexOf(entity);
    }

    public void setOnDepthChangeListener(OnDegreeChangeListener onDepthChangeListener) {
        this.mOnDepthChangeListener = onDepthChangeListener;
    }

    /**
     * Node holding a payload item, its parent, an ordered child list, a depth and an expanded
     * flag.
     */
    public static class TreeEntry<T> {

        private List<TreeEntry<T>> mChildren;
        private TreeEntry<T> mParent;
        private T mItem;
        private int mDepth;
        private boolean mExpanded;

        public TreeEntry(T item, TreeEntry<T> parent) {
            this.mChildren = new LinkedList<TreeEntry<T>>();
            setParent(parent);
            this.mItem = item;
        }

        /**
         * Adds this node to the parent's children and sets depth to the parent's depth plus one.
         * Depth is computed only here, so existing descendants keep their old depths if a node is
         * given a new parent.
         */
        void setParent(TreeEntry<T> parent) {
            mParent = parent;
            if (mParent == null) {
                mDepth = 0;
            } else {
                mParent.getChildren().add(this);
                mDepth = parent.getDepth() + 1;
            }
        }

        public TreeEntry<T> getParent() {
            return mParent;
        }

        public List<TreeEntry<T>> getChildren() {
            return mChildren;
        }

        public int getDepth() {
            return mDepth;
        }

        private int getChildCount() {
            return mChildren.size();
        }

        public void setItem(T item) {
            this.mItem = item;
        }

        public T getItem() {
            return mItem;
        }

        public void setExpanded(boolean expanded) {
            mExpanded = expanded;
        }

        public boolean isExpanded() {
            return mExpanded;
        }

        public void toggleExpanded() {
            if (mExpanded) {
                collapse();
            } else {
                expand();
            }
        }

        public void expand() {
            mExpanded = true;
        }

        /**
         * Recursive, so the whole subtree ends up collapsed.
         */
        public void collapse() {
            for (TreeEntry<T> child : mChildren) {
                child.collapse();
            }
            mExpanded = false;
        }

        public boolean isLeaf() {
            return getChildCount() == 0;
        }

        /**
         * Checks against the last element of the parent's child list; a node with no parent counts
         * as last. Top-level entries are compared against the hidden root's children.
         */
        public boolean isLastChild() {
            return (getParent() == null) ? true : getParent().getChildren()
                    .get(getParent().getChildCount() - 1).equals(this);
        }
    }

    /**
     * Custom drawable states the expander's state-list drawable can react to.
     */
    private interface Expandable {
        int[] EXPANDED_STATE_SET = {R.attr.state_expanded};
        int[] LEAF_STATE_SET = {R.attr.state_leaf};
        void setLeaf(boolean isLeaf);
        boolean isLeaf();
    }

    public static class Expander extends ImageView implements Expandable {
        private boolean leaf;
        private boolean expanded;

        public Expander(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {
            // Requests two extra slots so a custom state fits. Leaf takes priority over expanded,
            // so at most one custom state is merged.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
            if (isLeaf()) {
                mergeDrawableStates(drawableState, Expandable.LEAF_STATE_SET);
            } else if (expanded) {
                mergeDrawableStates(drawableState, Expandable.EXPANDED_STATE_SET);
            }
            return drawableState;
        }

        @Override
        public void setLeaf(boolean isLeaf) {
            leaf = isLeaf;
        }

        @Override
        public boolean isLeaf() {
            return leaf;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public boolean isExpanded() {
            return expanded;
        }
    }

    interface OnDegreeChangeListener {
        void onDegreeChanged(int degree);
    }
}
