/*
 * Empty type passed as the expected response class for the offline request.
 */
package com.brireno.quizup.dialog;

class OfflineResponse{
}
