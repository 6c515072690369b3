package com.brireno.quizup.play.event;

/* 答案选项消失动画结束事件 */
public class AnswerListDisAppearEndEvent {

}
