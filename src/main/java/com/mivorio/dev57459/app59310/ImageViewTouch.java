/*
 * Adds touch zoom to an image view: every touch goes first to a scale handler, then to a gesture
 * detector only when no pinch is in progress. When a finger lifts, the scale is pulled back into
 * the range from 1 to the maximum zoom. init picks the handler and detector form by API level.
 * computeScale cycles stepped zoom levels using zoomStep and scaleDirection.
 */
package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ImageViewTouch extends ImageViewTouchBase
{
    /**
     * Holds either handler type, with scaleListener assigned as its listener in init.
     */
    TouchHandler          scaleDetector;
    protected GestureDetector     gestureDetector;
    /**
     * Last scale recorded by onZoom outside a pinch.
     */
    protected float               zoom;
    protected ImageViewGestureListener gestureListener;
    protected ImageViewScaleListener  scaleListener;
    protected int                 touchSlop;
    protected boolean             panned;
    /**
     * A third of the maximum zoom, recomputed for each new bitmap.
     */
    protected float               zoomStep;
    /**
     * 1 while computeScale steps upward; -1 makes the next call return 1.
     */
    protected int                 scaleDirection;

    public ImageViewTouch (Context context, AttributeSet attrs)
	{
        super(context, attrs);
    }

	@Override protected final void init()
	{
		super.init();
		touchSlop = ViewConfiguration.getTouchSlop();
		gestureListener = new ImageViewGestureListener (this);
		scaleListener = new ImageViewScaleListener (this, (byte) 0);

		Context context = getContext();
		TouchHandler touchHandler;
		// Build.VERSION.SDK is a string, so it is parsed; releases before FROYO get
		// GestureTouchHandler, later ones ScaleTouchHandler.
		if (Integer.parseInt (Build.VERSION.SDK) < Build.VERSION_CODES.FROYO)
		{
			touchHandler = new GestureTouchHandler (context);
		}
		else
		{
			touchHandler = new ScaleTouchHandler (context);
		}
		// The listener is attached before the handler is stored, so it is set before any touch
		// arrives.
		touchHandler.listener = scaleListener;
		scaleDetector = touchHandler;

		if (Integer.parseInt (Build.VERSION.SDK) < Build.VERSION_CODES.FROYO)
	    {
			gestureDetector = new GestureDetector (getContext(), gestureListener);
	    }
	    else
	    {
	    	// The four-argument constructor with ignoreMultitouch true only runs on FROYO and
	    	// later.
	    	gestureDetector = new GestureDetector (getContext(), gestureListener, null, true);
	    }

		zoom = 1.0f;
		scaleDirection = 1;
	}


	@Override public final void setImageBitmapReset (RotatedBitmap bitmap, boolean reset)
	{
	    super.setImageBitmapReset (bitmap, reset);
	    // Example: maximum zoom 3 gives a step of 1.
	    zoomStep = getMaxZoom() / 3.0f;
	}


	@Override public boolean onTouchEvent (MotionEvent event)
	{
	    scaleDetector.onTouchEvent (event);

	    // Keeps gestures such as flings and double taps from acting during a pinch.
	    if (!scaleDetector.isScaling())
	    {
	        gestureDetector.onTouchEvent (event);
	    }

	    switch (event.getAction() & MotionEvent.ACTION_MASK)
	    {
	        case MotionEvent.ACTION_DOWN:
	        case MotionEvent.ACTION_POINTER_DOWN:
	        {
	            panned = false;
	            break;
	        }

			case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_POINTER_UP:
			{
				// A scale under 1 is restored to 1, and one above the maximum is pulled back to
				// it, each call with its own second argument.
				if (getScale() < 1f)
				{
					zoomTo (1f, 50f);
				}

				if (getScale() > getMaxZoom())
				{
					zoomTo (getMaxZoom(), 500f);
				}

				break;
			}
		}

	    // Always consumes the event, so later events of the same gesture keep arriving.
	    return true;
	}

    @Override protected void onZoom (float scale)
    {
        super.onZoom (scale);
        // Pinch updates are not recorded, so zoom only holds scales set outside a pinch.
        if (!scaleDetector.isScaling())
        {
            zoom = scale;
        }
    }

    // Steps the zoom towards the maximum, then returns to 1 on the next call.
    protected final float computeScale (float currentScale, float maxScale)
    {
	    float scale = maxScale;
	    if (scaleDirection == 1)
	   {
	        // Steps up only while two more steps still fit under the maximum. Example: step 1,
	        // scale 1, maximum 3 gives 2; at scale 2 the check fails, the maximum is returned and
	        // the next call returns 1.
	        if (currentScale + (zoomStep * 2f) <= maxScale)
	        {
	            scale = currentScale + zoomStep;
	        }
	        else
	        {
	            scaleDirection = -1;
	        }
	    }
	    else
	    {
	        // After the maximum was returned, this call resets to 1 and restores upward stepping.
	        scaleDirection = 1;
	        scale = 1f;
	    }

	    return scale;
    }
}
