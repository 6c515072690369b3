/*
 * Chooses which toolbar subclass to build from the question's status and the caller's role type.
 * The status picks one of four helper methods, and each helper switches on roleType. Every path
 * returns a new, already initialised bar, so the caller only has to set its listener.
 */
package com.brireno.quizup.ui.question;

import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.data.NewFriendFeedInfo;

public class QuestionDetailToolBarFactory {
    /**
     * A feed without question info, or with a status outside 0 to 3, always gets an
     * EveryOneToolBar. For example, status 1 with roleType 2 goes to createOperationBarWhileOnline
     * and, since 2 is not 4, yields EveryOneToolBar. feedInfo itself must not be null.
     */
    public static QuestionDetailToolBar createOperationBar(QuestionDetailActivity activity, NewFriendFeedInfo feedInfo, int roleType) {
        QuestionDetailToolBar operationBar = null;
        if (feedInfo.getQuestionInfo() != null) {
            switch (feedInfo.getQuestionInfo().status) {
                case 0: {
                    operationBar = createOperationBarWhilePendingAudit(activity, feedInfo, roleType);
                }
                break;
                case 1: {
                    operationBar = createOperationBarWhileOnline(activity, feedInfo, roleType);
                }
                break;
                case 2: {
                    operationBar = createOperationBarWhileFailed(activity, feedInfo, roleType);
                }
                break;
                case 3: {
                    operationBar = createOperationBarWhileOffline(activity, feedInfo, roleType);
                }
                break;
                default: {
                    operationBar = new EveryOneToolBar(activity, feedInfo);
                }
                break;
            }
        } else {
            operationBar = new EveryOneToolBar(activity, feedInfo);
        }
        return operationBar;
    }

    /**
     * roleType 1 gives AssessorToolBar, 3 gives ExpertToolBar, 4 gives ContributorPendingToolBar,
     * and any other value gives EveryOneToolBar.
     */
    private static QuestionDetailToolBar createOperationBarWhilePendingAudit(QuestionDetailActivity activity, NewFriendFeedInfo feedInfo, int roleType) {
        QuestionDetailToolBar operationBar;
        switch (roleType) {
            case 1: {
                operationBar = new AssessorToolBar(activity, feedInfo);
            }
            break;
            case 3: {
                operationBar = new ExpertToolBar(activity, feedInfo);
            }
            break;
            case 4: {
                operationBar = new ContributorPendingToolBar(activity, feedInfo);
            }
            break;
            default: {
                operationBar = new EveryOneToolBar(activity, feedInfo);
            }
            break;
        }
        return operationBar;
    }

    /**
     * Only roleType 4 gets its own bar here; every other role sees the default bar.
     */
    private static QuestionDetailToolBar createOperationBarWhileOnline(QuestionDetailActivity activity, NewFriendFeedInfo feedInfo, int roleType) {
        QuestionDetailToolBar operationBar;
        switch (roleType) {
            case 4: {
                operationBar = new ContributorOnlineToolBar(activity, feedInfo);
            }
            break;
            default: {
                operationBar = new EveryOneToolBar(activity, feedInfo);
            }
            break;
        }
        return operationBar;
    }

    /**
     * Unlike the pending and online cases, roles other than 4 fall back to EmptyToolBar instead of
     * EveryOneToolBar.
     */
    private static QuestionDetailToolBar createOperationBarWhileOffline(QuestionDetailActivity activity, NewFriendFeedInfo feedInfo, int roleType) {
        QuestionDetailToolBar operationBar;
        switch (roleType) {
            case 4: {
                operationBar = new ContributorPendingToolBar(activity, feedInfo);
            }
            break;
            default: {
                operationBar = new EmptyToolBar(activity, feedInfo);
            }
            break;
        }
        return operationBar;
    }

    /**
     * Uses the same mapping as the offline case: roleType 4 gives ContributorPendingToolBar and
     * any other value gives EmptyToolBar. For example, roleType 1 gives EmptyToolBar. The role
     * value is also printed to standard output.
     */
    private static QuestionDetailToolBar createOperationBarWhileFailed(QuestionDetailActivity activity, NewFriendFeedInfo feedInfo, int roleType) {
        System.out.println("roleType " + roleType);
        QuestionDetailToolBar operationBar;
        switch (roleType) {
            case 4: {
                operationBar = new ContributorPendingToolBar(activity, feedInfo);
            }
            break;
            default: {
                operationBar = new EmptyToolBar(activity, feedInfo);
            }
            break;
        }
        return operationBar;
    }
}
