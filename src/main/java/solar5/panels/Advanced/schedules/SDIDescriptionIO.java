/*
 * Builds one Description for each description type the SDIDescriptionModel reports, all wired to
 * the same model and value-change listener. It exposes them as a read-only map sorted by
 * KernelConstantMappings. The map is filled once in the constructor, and every call to
 * getSortedDescriptionMap returns that same view.
 */
package solar5.panels.Advanced.schedules;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.SortedMap;

import solar5.model.schedules.Description;
import solar5.model.schedules.KernelConstantMappings;
import solar5.model.schedules.KernelConstants;

/**
 * Make me from a description model and one value-change-listener, I'm your IO.
 */
final class SDIDescriptionIO implements Description.IO {
	@Override // Object
	public final String toString() {
		return super.toString() + ":[unmodifiableSortedDescriptionTypeToDescriptionMap="
				+ _unmodifiableSortedDescriptionTypeToDescriptionMap + "]";
	}

	SDIDescriptionIO(final SDIDescriptionModel descriptionModel,
			final Description.ValueChangeListener valueChangeListener) {
		// The EnumMap is a staging map used before sorting. Types missing from the model's set get
		// no entry.
		final Map<KernelConstants.DescriptionType, Description> descriptionTypeToDescriptionMap = new EnumMap<KernelConstants.DescriptionType, Description>(
				KernelConstants.DescriptionType.class);
		for (final KernelConstants.DescriptionType descriptionType : descriptionModel.getDescriptionTypeSet()) {
			descriptionTypeToDescriptionMap.put(descriptionType, new Description(descriptionModel, descriptionType,
					valueChangeListener));
		}
		final SortedMap<KernelConstants.DescriptionType, Description> sortedDescriptionTypeToDescriptionMap = KernelConstantMappings.sortedDescriptionMap(descriptionTypeToDescriptionMap);
		// The unmodifiable wrapper stops callers from adding or removing entries, but it does not
		// copy the Description objects it holds.
		_unmodifiableSortedDescriptionTypeToDescriptionMap = Collections.unmodifiableSortedMap(sortedDescriptionTypeToDescriptionMap);
	}

	@Override // Description.IO
	public SortedMap<KernelConstants.DescriptionType, Description> getSortedDescriptionMap() {
		return _unmodifiableSortedDescriptionTypeToDescriptionMap;
	}

	/**
	 * The thing that is actually used as the SDIDescriptionIO's sorted map.
	 */
	private final SortedMap<KernelConstants.DescriptionType, Description> _unmodifiableSortedDescriptionTypeToDescriptionMap;
}
