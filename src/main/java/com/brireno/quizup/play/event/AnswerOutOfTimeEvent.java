package com.brireno.quizup.play.event;

/*用于答题时间用完触发的事件*/
public class AnswerOutOfTimeEvent {

}
