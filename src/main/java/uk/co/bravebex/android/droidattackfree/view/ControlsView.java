/*
 * A relative layout that fills itself from the controls layout resource and is made non-focusable.
 */
package uk.co.bravebex.android.droidattackfree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import uk.co.bravebex.android.droidattackfree.R;

public class ControlsView extends RelativeLayout
{
    public ControlsView(Context context, AttributeSet attr) 
    {
        super(context, attr);
        
        setFocusable(false); 
        inflate(context, R.layout.controls, this);
    }    
}
