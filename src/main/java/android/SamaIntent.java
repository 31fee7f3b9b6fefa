/*
 * Wraps an Intent whose extras carry SamaObjectRepository keys.
 */
package android;

import android.content.Intent;

public class SamaIntent {
    public Intent intent;
    
    public SamaIntent(Intent intent){
        this.intent=intent;
    }
    
    public Object getObjectExtra(String key){
        // A missing extra reads as 0, which addObject never issues, so it finds nothing.
        Integer index= intent.getIntExtra(key, 0);
        return SamaObjectRepository.getInstance().getObject(index);
    }
}
