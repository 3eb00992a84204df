package com.cyvaren.mobile.sdk.events;

import com.cyvaren.mobile.sdk._internal.dagger.ActivityScope;
import com.cyvaren.mobile.sdk.collection.ItemList;
import com.cyvaren.mobile.sdk.collection.ItemProcessor;
import com.cyvaren.mobile.sdk.messages.PreviewFrame;

import java.util.LinkedList;

@ActivityScope
public class ProcessorChain implements ItemList
{
    private final LinkedList<ItemProcessor> processors = new LinkedList<>();

    @Override
    public void attach(ItemProcessor processor)
    {
        synchronized (this)
        {
            insert(processors.size(), processor);
        }
    }

    @Override
    public void insert(int index, ItemProcessor processor)
    {
        // A processor already in the chain is moved rather than duplicated. The index drops by one
        // when the old position was before it, so it stays in range. With three entries including
        // p, insert(3, p) puts p at index 2, the end.
        int position = processors.indexOf(processor);
        if (processors.remove(processor) && position < index)
        {
            index--;
        }
        processors.add(index, processor);
        relinkProcessors();
    }

    /**
     * This method modifies the relationship of {@link ItemProcessor}.
     * <ul>
     * <li>generates a collection to store intermediate processor queue</li>
     * <li>start looping, take top of existing queue</li>
     * <li>add this top element to intermediate queue</li>
     * <li>take the head element</li>
     * <li>link top of existing queue with head element and destroy the current link of head
     * element</li>
     * <li>reset current queue</li>
     * <li>add all intermediate elements to queue</li>
     * </ul>
     *
     * @see com.cyvaren.mobile.sdk.collection.ItemProcessor
     */
    private void relinkProcessors()
    {
        // Drains the list and links each processor to the one after it, and the last one gets
        // null. For [A, B, C] this gives A→B, B→C, C→null.
        LinkedList<ItemProcessor> tmpProcessors = new LinkedList<>();

        for (ItemProcessor current = processors.pollFirst(); current != null;)
        {
            tmpProcessors.add(current);

            ItemProcessor next = processors.pollFirst();
            current.register(next);
            current = next;

            if (current != null)
            {
                current.register(null);
            }
        }

        // reset current list
        processors.clear();
        // Refills the list in the same order it was drained.
        processors.addAll(tmpProcessors);
    }

    @Override
    public boolean evaluate(PreviewFrame frame)
    {
        boolean accepted = false;
        // Only the head is asked, and each processor forwards to its successor, so the whole chain
        // decides. An empty chain returns false.
        ItemProcessor head;
        synchronized (this)
        {
            head = processors.peekFirst();
        }

        if (head != null)
        {
            accepted = head.accept(frame);
        }

        return accepted;
    }

    @Override
    public synchronized boolean detach(ItemProcessor processor)
    {
        try
        {
            return processors.remove(processor);
        }
        finally
        {
            relinkProcessors();
        }
    }

    @Override
    public ItemProcessor detach(int index)
    {
        try
        {
            ItemProcessor itemProcessor = null;

            if (index < processors.size())
            {
                itemProcessor = processors.remove(index);
            }

            return itemProcessor;
        }
        finally
        {
            relinkProcessors();
        }
    }
}
