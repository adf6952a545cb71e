package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitEvent;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Base of every UI unit. A unit wraps one native view, maps the view's events (EUnitEvent) to
 * commands (EUnitCommand) and sends those commands, with their arguments, to its registered
 * OnCommandListener.
 */
public class UiUnitView
{
	/**
	 * Receives the commands a unit sends. a_oView is the unit that raised the command.
	 */
	public interface OnCommandListener
	{
		public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs);
	}
	
	protected Activity							m_oActivity;
	private View								m_oNativeView;
	private OnCommandListener					m_oCommandListener;
	private Object								m_oUserData;
	
	// Event to command maps. setEvent fills m_oEventMap, setGestureEvent fills m_oGestureEventMap.
	protected HashMap<EUnitEvent, EUnitCommand>	m_oEventMap			= new HashMap<EUnitEvent, EUnitCommand>();
	protected HashMap<EUnitEvent, EUnitCommand>	m_oGestureEventMap	= new HashMap<EUnitEvent, EUnitCommand>();
	
	public UiUnitView(Activity a_oActivity)
	{
		this(a_oActivity, 0);
	}
	
	/**
	 * createNativeView runs inside this constructor, before the subclass's field initializers.
	 */
	public UiUnitView(Activity a_oActivity, int a_nResourceId)
	{
		m_oActivity = a_oActivity;
		createNativeView(a_nResourceId);
	}
	
	/**
	 * Inflates the given layout as the native view. With 0 no view is created, and one can be set
	 * later through setNativeView.
	 */
	protected void createNativeView(int a_nResourceId)
	{
		if( a_nResourceId != 0 )
		{
			setNativeView(m_oActivity.getLayoutInflater().inflate(a_nResourceId, null));
		}
	}
	
	public void setNativeView(View a_oView)
	{
		m_oNativeView = a_oView;
		// Events mapped before the view existed are attached now.
		if( m_oNativeView != null && m_oEventMap.isEmpty() == false )
		{
			constructEvent();
		}
	}
	
	public View getNativeView()
	{
		return m_oNativeView;
	}
	
	public void registerCommandListener(OnCommandListener a_oCommandListener)
	{
		m_oCommandListener = a_oCommandListener;
	}
	
	/**
	 * Sends a command to the registered listener. Without a listener the command is dropped.
	 */
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		if( m_oCommandListener != null )
		{
			m_oCommandListener.onCommand(a_oView, a_eCommand, a_aoArgs);
		}
	}
	
	/**
	 * Maps a view event to a command and (re)attaches the view listeners.
	 */
	public void setEvent(EUnitEvent a_eEvent, EUnitCommand a_eCommand)
	{
		m_oEventMap.put(a_eEvent, a_eCommand);
		if( getNativeView() != null )
		{
			constructEvent();
		}
	}
	
	/**
	 * Maps an event reported by an adapter (see handleEventFromAdapter of the list units) to a
	 * command.
	 */
	public void setGestureEvent(EUnitEvent a_eEvent, EUnitCommand a_eCommand)
	{
		m_oGestureEventMap.put(a_eEvent, a_eCommand);
	}
	
	/**
	 * Attaches listeners to the native view for every mapped event: click, long click, single tap
	 * and double tap. Each sends its command with no arguments.
	 */
	protected void constructEvent()
	{
		final View oView = getNativeView();
		if( oView == null )
			return;
		
		final EUnitCommand eSingleTapCommand = m_oEventMap.get(EUnitEvent.eUE_SingleTap);
		final EUnitCommand eDoubleTapCommand = m_oEventMap.get(EUnitEvent.eUE_DoubleClick);
		
		Iterator<EUnitEvent> iterator = m_oEventMap.keySet().iterator();
		while( iterator.hasNext() )
		{
			EUnitEvent eUnitEvent = iterator.next();
			final EUnitCommand eUnitCommand = m_oEventMap.get(eUnitEvent);
			
			switch( eUnitEvent )
			{
			case eUE_Click:
				oView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						onCommand(UiUnitView.this, eUnitCommand);
					}
				});
				break;
				
			case eUE_LongClick:
			case eUE_ItemLongClicked:
				oView.setOnLongClickListener(new View.OnLongClickListener()
				{
					@Override
					public boolean onLongClick(View v)
					{
						onCommand(UiUnitView.this, eUnitCommand);
						return true;
					}
				});
				break;
				
			default:
				break;
			}
		}
		
		if( eSingleTapCommand != null || eDoubleTapCommand != null )
		{
			final GestureDetector oDetector = new GestureDetector(m_oActivity, new GestureDetector.SimpleOnGestureListener()
			{
				@Override
				public boolean onDown(MotionEvent e)
				{
					return true;
				}
				
				@Override
				public boolean onSingleTapConfirmed(MotionEvent e)
				{
					if( eSingleTapCommand == null )
						return false;
					onCommand(UiUnitView.this, eSingleTapCommand);
					return true;
				}
				
				@Override
				public boolean onDoubleTap(MotionEvent e)
				{
					if( eDoubleTapCommand == null )
						return false;
					onCommand(UiUnitView.this, eDoubleTapCommand);
					return true;
				}
			});
			// Long presses stay with the view's own long click listener.
			oDetector.setIsLongpressEnabled(false);
			// A clickable view takes the touch down, so the rest of the gesture reaches it too.
			oView.setClickable(true);
			
			oView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					oDetector.onTouchEvent(event);
					// Not consumed, so the view still handles press state, clicks and long clicks.
					return false;
				}
			});
		}
	}
	
	public void setUserData(Object a_oUserData)
	{
		m_oUserData = a_oUserData;
	}
	
	public Object getUserData()
	{
		return m_oUserData;
	}
	
	public void show(boolean a_bShow)
	{
		if( getNativeView() != null )
		{
			getNativeView().setVisibility(a_bShow ? View.VISIBLE : View.GONE);
		}
	}
	
	public boolean isVisible()
	{
		return getNativeView() != null && getNativeView().getVisibility() == View.VISIBLE;
	}
}
