/*
 * Dialog that shows a loading circle. The animation starts when the view is built and stops when
 * the view is torn down, so it runs only while the dialog's view exists.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.R;
import com.brireno.quizup.ui.LoadingCircleView;

public final class LoadingDialogFragment extends DialogFragment {
    
    private LoadingCircleView loadingView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because DialogFragment applies it when it creates the dialog,
        // which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LoadingDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_loading_dialog, null);
        loadingView = (LoadingCircleView) view.findViewById(R.id.question_loading);
        loadingView.startLoading();
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stops only a view that was actually found, so a null lookup result is skipped.
        if(loadingView!=null)
            loadingView.stopLoading();
    }
}
