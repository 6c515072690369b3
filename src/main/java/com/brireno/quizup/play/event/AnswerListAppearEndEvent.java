package com.brireno.quizup.play.event;

/* 答案选项出现动画结束事件 */
public class AnswerListAppearEndEvent {

}
