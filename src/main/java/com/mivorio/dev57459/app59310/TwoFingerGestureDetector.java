/*
 * Turns two-finger MotionEvents into scale callbacks. When a second finger lands, the event is
 * copied as a baseline, and if either finger is within the edge slop of the screen the gesture is
 * held, moving only the focus, until both leave the edge. Once in progress, each move recomputes
 * the finger vector, midpoint and summed pressure against the baseline, and if the pressure held
 * up it calls the listener, whose true return makes that move the new baseline. Span and scale
 * factor are computed lazily and cached until the next update, and lifting a finger or cancelling
 * ends the gesture and recycles the copies.
 */
package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class TwoFingerGestureDetector {

    private boolean inProgress;
    /**
     * These are copies from MotionEvent.obtain, owned here and recycled before each replacement or
     * reset; prevEvent is the baseline that vectors, pressure and time are measured against.
     */
    private MotionEvent prevEvent;
    private MotionEvent currEvent;
    private float currSpan;
    private float prevSpan;
    private float focusX;
    private float focusY;
    private float prevVectorX;
    private float prevVectorY;
    private float currVectorX;
    private float currVectorY;
    private float scaleFactor;
    private float prevPressure;
    private float currPressure;
    private long timeDelta;
    /**
     * True while a started gesture is held by a finger in the edge zone; inProgress stays false
     * meanwhile.
     */
    private boolean edgeGestureActive;
    private float edgeSlop;
    private float rightBound;
    private float bottomBound;
    private Context context;
    private OnTwoFingerGestureListener listener;
	
    /**
     * Screen x of pointer 1 is pointer 0's raw-minus-local offset added to pointer 1's local x,
     * which relies on both pointers sharing that offset; e.g. rawX 300, getX 100 and getX(1) 150
     * give 350.
     */
    private static float getPointer1RawX(MotionEvent e) {
        float offset = e.getRawX() - e.getX();
        return offset + e.getX(1);
    }

    private static float getPointer1RawY(MotionEvent e) {
        float offset = e.getRawY() - e.getY();
        return offset + e.getY(1);
    }	
	
	public TwoFingerGestureDetector(Context context,
			OnTwoFingerGestureListener listener) {
        ViewConfiguration configuration = 
            ViewConfiguration.get(context);
	            
		this.context = context;
		this.listener = listener;

        edgeSlop = configuration.getScaledEdgeSlop();
	}
	
	public final boolean onTouchEvent(MotionEvent event) {
        // The raw action is compared unmasked, so only pointer indices 0 and 1 match; 0x0100 is
        // index 1 in the ACTION_POINTER_INDEX_MASK bits.
        int action = event.getAction();

        if(!inProgress) {
            if((action == MotionEvent.ACTION_POINTER_DOWN 
                || action == (0x0100 + MotionEvent.ACTION_POINTER_DOWN))
                && 2 <= event.getPointerCount()) {
                
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                rightBound = displayMetrics.widthPixels - edgeSlop;
                bottomBound = displayMetrics.heightPixels - edgeSlop;
                
                resetState();

                prevEvent = MotionEvent.obtain(event);
                timeDelta = 0;

                updateStateByEvent(event);

                float slop = edgeSlop;
                float right = rightBound;
                float bottom = bottomBound;
                
                // The edge test uses screen coordinates; e.g. slop 24 on a 480-pixel-wide screen
                // gives rightBound 456, so x 10 or x 470 is in the edge.
                float x0 = event.getRawX();
                float y0 = event.getRawY();
                float x1 = getPointer1RawX(event);
                float y1 = getPointer1RawY(event);
                
                // Check if at least one pointer started in an edge area when the event begin.
                boolean p0InEdge = x0 < slop || y0 < slop || x0 > right || y0 > bottom;
                boolean p1InEdge = x1 < slop || y1 < slop || x1 > right || y1 > bottom;

                if(p0InEdge || p1InEdge) {
                	if (p0InEdge && p1InEdge) {
                		// Both pointers in edge.
                		focusX = -1;
                		focusY = -1;
                	} else if(p0InEdge) {
                		// Only pointer 0 in edge, focus on pointer 1.
                		focusX = event.getX(1);
                		focusY = event.getY(1);
                	} else {
                		// Only pointer 1 in edge, focus on pointer 0.
                		focusX = event.getX(0);
                		focusY = event.getY(0);
                	}
                	// The gesture is held, not started, so the listener isn't called until both
                	// fingers leave the edge.
                	edgeGestureActive = true;
                } else {
                	inProgress = true;
                }                	
            } else if(action == MotionEvent.ACTION_MOVE && edgeGestureActive) {
                // State isn't recomputed while held, so the baseline stays the pointer-down copy
                // and the first scale after leaving the edge covers the whole held motion.
                float slop = edgeSlop;
                float right = rightBound;
                float bottom = bottomBound;
                
                float x0 = event.getRawX();
                float y0 = event.getRawY();
                float x1 = getPointer1RawX(event);
                float y1 = getPointer1RawY(event);
                
                // Check whether the pointers are still in an edge area
                boolean p0InEdge = x0 < slop || y0 < slop || x0 > right || y0 > bottom;
                boolean p1InEdge = x1 < slop || y1 < slop || x1 > right || y1 > bottom;

                if(p0InEdge || p1InEdge) {
                	if (p0InEdge && p1InEdge) {
                		// Both pointers in edge.
                		focusX = -1;
                		focusY = -1;
                	} else if(p0InEdge) {
                		// Only pointer 0 in edge, focus on pointer 1.
                		focusX = event.getX(1);
                		focusY = event.getY(1);
                	} else {
                		// Only pointer 1 in edge, focus on pointer 0.
                		focusX = event.getX(0);
                		focusY = event.getY(0);
                	}
                } else {
                    // Gesture has left the edge area
                    edgeGestureActive = false;
                    
                    inProgress = true;
                }
            } else if((action == MotionEvent.ACTION_POINTER_UP 
                || action == (0x0100 + MotionEvent.ACTION_POINTER_UP)) 
                && edgeGestureActive) {
            	
            	// Remove offending pointer from focus calculation
                int skipIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) 
                	>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                focusX = event.getX((skipIndex == 0) ? 1 : 0);
                focusY = event.getY((skipIndex == 0) ? 1 : 0);
                // A lifted pointer ends the held gesture too, leaving no pair to watch.
                edgeGestureActive = false;
            }
        } else {
        switch(action) {
        case MotionEvent.ACTION_MOVE:
            // prevEvent is non-null here because it is set when a gesture starts, and only
            // resetState, which also clears inProgress, nulls it.
            updateStateByEvent(event);
            
            // Only accept the event if the relative pressure is above a limit.
            if(currPressure / prevPressure > 0.67f) {
                // Reached when summed pressure stays above 67% of the baseline's; e.g. 1.0 falling
                // to 0.6 gives 0.6, which skips both the call and the rebase.
                boolean keepProcessing = listener.onScale(this);
                
                // True rebases, so later factors are relative to this move; false keeps the old
                // baseline, so the factor accumulates across moves.
                if(keepProcessing) {
                    prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(event);
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            resetState();
            break;
        // Only lifts of pointer index 0 or 1 match; ACTION_UP and other actions fall through
        // unchanged while in progress.
        case MotionEvent.ACTION_POINTER_UP:
        case 0x0100 + MotionEvent.ACTION_POINTER_UP:
            updateStateByEvent(event);
            
            // Set focus point to the remaining finger
            int skipIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) 
        		>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            // The focus survives resetState, which leaves focusX and focusY alone, so getFocusX
            // still reports the remaining finger after the gesture ends.
            focusX = event.getX((skipIndex == 0) ? 1 : 0);
            focusY = event.getY((skipIndex == 0) ? 1 : 0);
            resetState();
            break;
        }
        }
        return true;
	}
	
	/**
	 * Requires prevEvent to be set and both events to carry two or more pointers, since index 1 is
	 * read from each.
	 */
	private void updateStateByEvent(MotionEvent curr) {
        // Replace the stored copy of the current event.
        if(currEvent != null) {
        	currEvent.recycle();
        }
        currEvent = MotionEvent.obtain(curr);
        
	    // Invalidates the cached values so the getters recompute from the new vectors.
	    currSpan = -1;
	    prevSpan = -1;
	    scaleFactor = -1;
	    
        final MotionEvent prev = prevEvent;

        final float prevX0 = prev.getX(0);
        final float prevY0 = prev.getY(0);
        final float prevX1 = prev.getX(1);
        final float prevY1 = prev.getY(1);
        
        final float currX0 = curr.getX(0);
        final float currY0 = curr.getY(0);
        final float currX1 = curr.getX(1);
        final float currY1 = curr.getY(1);

        final float px = prevX1 - prevX0;
        final float py = prevY1 - prevY0;
        final float cx = currX1 - currX0;
        final float cy = currY1 - currY0;
        
        prevVectorX = px;
        prevVectorY = py;
        currVectorX = cx;
        currVectorY = cy;
        
        // Focus is the midpoint; e.g. fingers at x 100 and 300 give cx 200 and focusX 200.
        focusX = cx * 0.5f + currX0;
        focusY = cy * 0.5f + currY0;
        
        timeDelta = curr.getEventTime() - 
            prev.getEventTime();

        currPressure = curr.getPressure(0) + curr.getPressure(1);
        prevPressure = prev.getPressure(0) + prev.getPressure(1); 
	}

	private void resetState() {
        if(prevEvent != null) {
        	prevEvent.recycle();
            prevEvent = null;
        }
        if(currEvent != null) {
        	currEvent.recycle();
            currEvent = null;
        }
        edgeGestureActive = false;
        inProgress = false;
	}

	public final boolean isInProgress() {
		return inProgress;
	}
	
    public final float getFocusX() {
        return focusX;
    }

    public final float getFocusY() {
        return focusY;
    }
    
    public final float getCurrentSpan() {
        if (currSpan == -1) {
            final float cx = currVectorX;
            final float cy = currVectorY;
            currSpan = (float) Math.sqrt(cx * cx + cy * cy);
        }
        return currSpan;
    }

    public final float getPrevSpan() {
        if (prevSpan == -1) {
            final float px = prevVectorX;
            final float py = prevVectorY;
            prevSpan = (float) Math.sqrt(px * px + py * py);
        }
        return prevSpan;
    }
    
    public final float getScaleFactor() {
        if (scaleFactor == -1) {
            // Ratio of current to baseline span, e.g. 150 over 100 gives 1.5; a zero baseline span
            // gives Infinity, or NaN if both are zero.
            scaleFactor = getCurrentSpan() / getPrevSpan(); 
        }
        return scaleFactor;
    }
}
