package com.braralio;

import android.content.DialogInterface;

/**
 * OK handler of the delete confirmation: removes the SMS and refreshes the chat.
 */
class itemBUBBLEAdapter$7$1$3 implements DialogInterface.OnClickListener {
	final itemBUBBLEAdapter$7$1 parent;

	itemBUBBLEAdapter$7$1$3(itemBUBBLEAdapter$7$1 parent) {
		this.parent = parent;
	}

	// OK BUTTON ON BUBBLE DIALOG OPTIONS!
	public void onClick(DialogInterface dialog, int whichButton) {

		// Deletion happens only in the SMS folder; in any other folder the confirmation has no
		// effect.
		if (braralio.currentFolder.equals(braralio.CHAT_SMS_FOLDER)) {
			// Es un SMS y estamos en folder SMS
			int posEsborratDinsThread = SMSManager
					.deletefromThreadXATandUpdateErased(
							SW.currentSMSCandidatetoKill,
							SW.listPositionChat, SW.currentMessageIDUNIC);
			// A negative position means nothing was deleted, so the chat is left unchanged.
			if (posEsborratDinsThread >= 0) {
				braralio.updateChat(SW.listPositionChat, SW.currentSMSCandidatetoKill, true,
						posEsborratDinsThread);
				try {
					// The list is reloaded only while the last shown position is below the current
					// SMS chat count.
					if (SW.lastPositionBuubleList < braralio.currentSMSCHAT) {
						SW.chatContext.fillBUBBLEList(
								parent.parent.NUM_IM_ALREADY_SHOWED,
								SW.LAST_CONTACTRAW_ID,
								braralio.currentFolder,
								SW.lastremitentBuubleList,
								SW.lastPositionBuubleList, null,
								false, false, -1, 0, false,
								-1);
					}
				} catch (Exception e) {
				}
			}

		}

	}
}
