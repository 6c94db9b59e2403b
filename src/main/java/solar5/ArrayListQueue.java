package solar5;

import java.util.ArrayList;

final class ArrayListQueue<E> {

	@Override
	public final String toString() {
		return super.toString() + "[" + "list=" + _list
			+ ",headIndex=" + _headIndex
			+ "]";
	}

	// all writes to members must be synchronized, so synchronization on this queue for reads is included
	private final ArrayList<E> _list = new ArrayList<>();
	private int _headIndex;

	
	final synchronized void add(E element) {
		// Consumed elements are removed on the next add, not on poll. With headIndex 3, the first
		// three are cleared before appending.
		if (_headIndex > 0) {
			_list.subList(0, _headIndex).clear();
			_headIndex = 0;
		}
		
		_list.add(element);
	}

	
	final synchronized E poll() {
		// Returns null when empty, so a queued null element looks the same as an empty queue.
		return (_headIndex < _list.size()) ? _list.get(_headIndex++) : null;
	}
}
