package com.zenderex.android.Views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelor.framework.Log.Logger;
import com.zenderex.android.Interfaces.IBaseAdaptableView;
import com.zenderex.android.Interfaces.IInvokeView;

import java.lang.reflect.Field;

/**
 * Inflates a cell once, fills its view holder by reflection and stores the holder in the view's
 * tag, so recycled views reuse it.
 */
public abstract class BaseAdaptableView<T, E> implements IBaseAdaptableView<E> {
    private static final String TAG = BaseAdaptableView.class.getSimpleName();
    protected T mViewHolder;

    /**
     * Sets each public field of the view holder annotated with {@link IInvokeView}
     * to the view with the annotated id found in the given view.
     *
     * @param view
     */
    protected void invokeView(View view) {
        try {
            // getFields() returns only public fields, including inherited ones; holder fields that
            // are not public are never set.
            Field fields[] = mViewHolder.getClass().getFields();
            for (Field field : fields) {
                IInvokeView invokeView = field.getAnnotation(IInvokeView.class);
                field.set(mViewHolder, view.findViewById(invokeView.id()));
            }
        } catch (Exception e) {
            Logger.d(TAG, "" + e);
        }
    }

    @Override
    public View buildView(View inView, LayoutInflater layoutInflater, ViewGroup parent, int cellLayoutId, E dataContext) {
        if (inView == null) {
            // new view
            inView = layoutInflater.inflate(cellLayoutId, parent, false);
            // invoke all views in mViewHolder
            invokeView(inView);
            // set tag
            inView.setTag(mViewHolder);
        } else {
            // A recycled view reuses the holder stored in its tag when it was created, so no views
            // are looked up again.
            mViewHolder = (T) inView.getTag();
        }
        // set data context on view holder
        setDataContext(mViewHolder, dataContext);
        return inView;
    }

    protected abstract void setDataContext(T viewHolder, E dataContext);
}
