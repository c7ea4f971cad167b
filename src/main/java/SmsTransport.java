import java.io.InterruptedIOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public class SmsTransport extends TaskQueue implements MessageListener {
	private MessageConnection connection;

	/**
	 * Outcome goes to exactly one of onMessageSent, onSendRefused or onSendFailed.
	 */
	protected void handle(ScreenEvent entry) {
		try {
			TextMessage message = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
			String target = entry.getAddress();
			// An address without a port gets our own port appended, so messages go to the same
			// port this side listens on.
			if (target.indexOf(':') == -1) {
				target = new StringBuffer()
					.append(target)
					.append(":")
					.append(port)
					.toString();
			}
			message.setAddress(new StringBuffer()
				.append("sms://")
				.append(target)
				.toString());
			message.setPayloadText(entry.getText());
			connection.send(message);
			listener.onMessageSent(entry);
			return;
		} catch (SecurityException e) {
			listener.onSendRefused(entry);
			return;
		} catch (InterruptedIOException e) {
			listener.onSendRefused(entry);
			return;
		} catch (Exception e) {
			listener.onSendFailed(entry);
			return;
		}
	}

	protected void step() {
		try {
			Message message = connection.receive();
			if (message instanceof TextMessage) {
				TextMessage textMessage = (TextMessage)message;
				String payloadText = textMessage.getPayloadText();
				String address = textMessage.getAddress();
				String senderAddress = address;
				int prefixLength = 0;
				if (address.startsWith("sms://")) {
					prefixLength = "sms://".length();
				}
				int separatorIndex = address.lastIndexOf(':');
				if (separatorIndex > prefixLength) {
					senderAddress = address.substring(prefixLength, separatorIndex);
				} else {
					senderAddress = address.substring(prefixLength);
				}
				owner.onMessage(senderAddress, payloadText);
				return;
			}
		} catch (Exception e) {
			// fall through to onReceiveFailed() below
		}
		// Non-text messages and errors both report a failed receive.
		owner.onReceiveFailed();
	}

	// Called by the messaging implementation when an SMS arrives
	public synchronized void notifyIncomingMessage(MessageConnection connection) {
		// Counts arrivals so the receiver knows how many to read.
		pendingCount++;
		// wake the waiting receiver thread
		this.notify();
	}

	protected boolean canStart() {
		try {
			// Listens on the given port; on failure canStart returns false.
			connection = (MessageConnection)Connector.open(new StringBuffer()
				.append("sms://:")
				.append(port)
				.toString());
			connection.setMessageListener(this);
		} catch (Exception e) {
			connection = null;
		}
		return connection != null;
	}
}
