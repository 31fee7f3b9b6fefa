/*
 * A ListView that stores the last selection's position, id and title in public fields, and that
 * stops intercepting touch events while stopMove is set so a child keeps the gesture.
 */
package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import sama.framework.controls.utils.ListViewItem;

public class SelectableListView extends ListView {

    public int _SelectedId;
    public int androidSelectedPosition;
    public String androidSelectedTitle = "";
    public boolean stopMove = false;

    public SelectableListView(Context context) { super(context);
    }

    public SelectableListView(Context context,
            AttributeSet attribut) {
        super(context, attribut);
    }

    public SelectableListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        // don't steal touch events while a child is handling a gesture
         if(stopMove)
             return false; 
         else                          
        return super.onInterceptTouchEvent(ev);            
    }
    
    /**
     * The position and title are always updated. The id changes only when the item's class is
     * exactly ListViewItem, otherwise it keeps its previous value. The title comes from the item's
     * toString.
     */
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        int position = i;
        androidSelectedPosition = position ;
        Object selected = getAdapter().getItem(position);
        if (selected.getClass() == ListViewItem.class){
            ListViewItem lvi = (ListViewItem) selected;
            _SelectedId = lvi.id;
        }
        androidSelectedTitle = selected.toString();
    }

}
