package app.notes.ui;

import com.example.ainote.data.local.NoteEntity;
import com.example.ainote.data.local.TodoItemEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.functions.Function3;
import ui.todo.TodoUiItem;

public final class TodoMappingLambda extends W1.i implements Function3 {
    public final int variant;
    public Object first;
    public Object second;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0: {
                // A new instance per call keeps first and second private to that call, so
                // concurrent calls do not overwrite each other's inputs.
                TodoMappingLambda todoMappingLambda = new TodoMappingLambda(3, 0, (U1.c_2) obj3);
                todoMappingLambda.first = (String) obj;
                todoMappingLambda.second = (SearchMode) obj2;
                return todoMappingLambda.invokeSuspend(P1.B_2.a);
            }
            default: {
                TodoMappingLambda todoMappingLambda = new TodoMappingLambda(3, 1, (U1.c_2) obj3);
                todoMappingLambda.first = (List) obj;
                todoMappingLambda.second = (List) obj2;
                return todoMappingLambda.invokeSuspend(P1.B_2.a);
            }
        }
    }

    public TodoMappingLambda(int arity, int variant, U1.c_2 continuation) {
        super(arity, continuation);
        this.variant = variant;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.variant) {
            case 0:
                V1.a_2 coroutineSuspendState = V1.a_2.COROUTINE_SUSPENDED;
                f2.a_2.K(obj);
                return new P1.j_2((String) this.first, (SearchMode) this.second);
            default:
                V1.a_2 coroutineSuspendState2 = V1.a_2.COROUTINE_SUSPENDED;
                f2.a_2.K(obj);
                List list = (List) this.first;
                List list2 = (List) this.second;
                Iterable iterable = list2;
                // The initial capacity never drops below 16: a smaller value returned for a short
                // note list is raised to 16.
                int mapCapacity = Q1.F_2.q0(Q1.t_2.W(iterable, 10));
                if (mapCapacity < 16) {
                    mapCapacity = 16;
                }
                // Note id to note title, used to label each todo with its note.
                LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity);
                for (Object obj2 : iterable) {
                    // If two notes share an id, the later title overwrites the earlier one.
                    linkedHashMap.put(new Long(((NoteEntity) obj2).getId()), ((NoteEntity) obj2).getTitle());
                }
                Iterable iterable2 = list;
                int collectionSizeOrDefault = Q1.t_2.W(iterable2, 10);
                ArrayList arrayList = new ArrayList(collectionSizeOrDefault);
                for (Object obj3 : iterable2) {
                    TodoItemEntity todoItemEntity = (TodoItemEntity) obj3;
                    arrayList.add(new TodoUiItem(todoItemEntity.getId(), todoItemEntity.getText(), todoItemEntity.isDone(), todoItemEntity.getNoteId(), (String) linkedHashMap.get(new Long(todoItemEntity.getNoteId()))));
                }
                return arrayList;
        }
    }
}
