package com.brireno.quizup.play.event;

/*问题消失动画结束事件*/
public class QuestionDisappearEndEvent {

}
