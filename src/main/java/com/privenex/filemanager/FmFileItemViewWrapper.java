/*
 * Holds one list row's root view and lazily looks up and caches its child widgets, so binding a
 * reused row does not search the view tree again each time. Each getter searches the root view
 * only while its field is still null, then returns the cached reference on later calls. The
 * wrapper also stores the adapter position the row currently shows, which callers set and read
 * back; it reads -1 until setPosition is first called.
 */
package com.privenex.filemanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;

public class FmFileItemViewWrapper
{
    /**
     * Root of the row layout; set once in the constructor, and every lookup below searches under
     * it.
     */
    private View            m_oItemView;
    private FrameLayout     m_oLandThumb;
    private ImageView       m_oLandThumbBitmap;
    private FrameLayout     m_oPortThumb;
    private ImageView       m_oPortThumbBitmap;
    private TextView        m_oNameView;
    private EditText        m_oRenameView;
    private TextView        m_oCommentView;
    private TextView        m_oSizeView;
    private TextView        m_oDateView;
    private ImageView       m_oImageView;
    private RelativeLayout  m_oImageBackgroundView;
    private ImageButton     m_oInfoBtn;
    private ImageButton     m_oFavoriteBtn;
    private ImageView       m_oIconView;
    private CheckBox        m_oCheckBox;
    private LinearLayout    m_oFavoriteHolder;
    private LinearLayout    m_oInfoHolder;
    private LinearLayout    m_oCheckHolder;

    /**
     * -1 means no position has been assigned to this row yet.
     */
    private int m_nPosition = -1;

    public FmFileItemViewWrapper(View a_oItemView)
    {
        // Nothing is looked up here; each child is found on first use by its getter.
        m_oItemView = a_oItemView;
    }

    public FrameLayout getLandThumb()
    {
        // findViewById returns null when this layout has no view with the id, so a missing widget
        // is searched for again on every call instead of being cached.
        if ( m_oLandThumb == null )
            m_oLandThumb = (FrameLayout)m_oItemView.findViewById(R.id.land_thumbnail);

        return m_oLandThumb;
    }

    public ImageView getLandThumbBitmap()
    {
        if ( m_oLandThumbBitmap == null )
            m_oLandThumbBitmap = (ImageView)m_oItemView.findViewById(R.id.thumb_land_bitmap);

        return m_oLandThumbBitmap;
    }

    public FrameLayout getPortThumb()
    {
        // The portrait thumbnail is cached separately from the landscape one, so a row layout may
        // hold either or both.
        if ( m_oPortThumb == null )
            m_oPortThumb = (FrameLayout)m_oItemView.findViewById(R.id.port_thumbnail);

        return m_oPortThumb;
    }

    public ImageView getPortThumbBitmap()
    {
        if ( m_oPortThumbBitmap == null )
            m_oPortThumbBitmap = (ImageView)m_oItemView.findViewById(R.id.thumb_port_bitmap);

        return m_oPortThumbBitmap;
    }

    public TextView getNameView()
    {
        if ( m_oNameView == null )
            m_oNameView = (TextView)m_oItemView.findViewById(R.id.name);

        return m_oNameView;
    }

    public EditText getRenameView()
    {
        // The rename field is a separate EditText from the name TextView, so the two are looked up
        // and cached independently.
        if ( m_oRenameView == null )
            m_oRenameView = (EditText)m_oItemView.findViewById(R.id.rename);

        return m_oRenameView;
    }

    public TextView getCommentView()
    {
        if ( m_oCommentView == null )
            m_oCommentView = (TextView)m_oItemView.findViewById(R.id.comment);

        return m_oCommentView;
    }

    public TextView getSizeView()
    {
        if ( m_oSizeView == null )
            m_oSizeView = (TextView)m_oItemView.findViewById(R.id.size);

        return m_oSizeView;
    }

    public TextView getDateView()
    {
        if ( m_oDateView == null )
            m_oDateView = (TextView)m_oItemView.findViewById(R.id.date);

        return m_oDateView;
    }

    public ImageView getImageView()
    {
        if ( m_oImageView == null )
            m_oImageView = (ImageView)m_oItemView.findViewById(R.id.image);

        return m_oImageView;
    }

    public RelativeLayout getImageBackgroundView()
    {
        if ( m_oImageBackgroundView == null )
            m_oImageBackgroundView = (RelativeLayout)m_oItemView.findViewById(R.id.image_background);

        return m_oImageBackgroundView;
    }

    public CheckBox getCheckBox()
    {
        // Cached like the other children; the check box and its holder below are looked up by
        // different ids.
        if ( m_oCheckBox == null )
            m_oCheckBox = (CheckBox)m_oItemView.findViewById(R.id.check);

        return m_oCheckBox;
    }

    public ImageButton getInfoBtn()
    {
        if ( m_oInfoBtn == null )
            m_oInfoBtn = (ImageButton)m_oItemView.findViewById(R.id.info);

        return m_oInfoBtn;
    }

    public ImageButton getFavoriteBtn()
    {
        if ( m_oFavoriteBtn == null )
            m_oFavoriteBtn = (ImageButton)m_oItemView.findViewById(R.id.favorite);

        return m_oFavoriteBtn;
    }

    public ImageView getIconView()
    {
        if ( m_oIconView == null )
            m_oIconView = (ImageView)m_oItemView.findViewById(R.id.icon);

        return m_oIconView;
    }

    public LinearLayout getFavoriteHolder()
    {
        if ( m_oFavoriteHolder == null )
            m_oFavoriteHolder = (LinearLayout)m_oItemView.findViewById(R.id.holder_favorite_btn);

        return m_oFavoriteHolder;
    }

    public LinearLayout getInfoHolder()
    {
        if ( m_oInfoHolder == null )
            m_oInfoHolder = (LinearLayout)m_oItemView.findViewById(R.id.holder_info_btn);

        return m_oInfoHolder;
    }

    public void setPosition(int a_nPosition)
    {
        // Only stored here; the wrapper does not check the value against the adapter.
        m_nPosition = a_nPosition;
    }

    public int getPosition()
    {
        return m_nPosition;
    }

    public LinearLayout getCheckHolder()
    {
        // Same lazy lookup as the other getters, under the holder id rather than the check box id.
        if ( m_oCheckHolder == null )
            m_oCheckHolder = (LinearLayout)m_oItemView.findViewById(R.id.check_holder);

        return m_oCheckHolder;
    }
}
