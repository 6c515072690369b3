package com.brireno.quizup.fragment;

/**
 * The request-fragment base of the side-menu screens. BaseProfileFragment holds the whole
 * behaviour; this name is the one those screens extend.
 */
public abstract class BaseRequestFragment<T> extends BaseProfileFragment<T> {
}
