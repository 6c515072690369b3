/*
 * Pairs a play-screen view with pause and resume hooks that are called around bus events.
 */
package com.brireno.quizup.play.controller;

import android.view.View;
import android.view.ViewGroup;

/**
 * 一个页面或View容器，主要作用是代理实际View对总线事件的响应。
 */
public interface PlayPage {
	void onPause(ViewGroup root);
	void onResume(ViewGroup root);
	View getView();
}
