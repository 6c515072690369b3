package com.brireno.quizup.play.event;

/*问题图片拉长动画结束事件*/
public class QuestionPicAppearEndEvent {

}
