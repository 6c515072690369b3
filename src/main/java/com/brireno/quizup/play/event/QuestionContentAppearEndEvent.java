package com.brireno.quizup.play.event;

/*问题描述拉长动画结束事件*/
public class QuestionContentAppearEndEvent {

}
