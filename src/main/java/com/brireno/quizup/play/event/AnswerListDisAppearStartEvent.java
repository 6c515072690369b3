package com.brireno.quizup.play.event;

/* 答案选项消失动画开始事件 */
public class AnswerListDisAppearStartEvent {

}
