/*
 * Keeps six string settings in a record store named "dt", one UTF-encoded string per record, under
 * record IDs 1 to 6. The constructor opens or creates the store and sets the defaults "5", "0",
 * "1", "1", "0", "0". loadValues copies the stored records into the six fields. saveValue writes
 * one value back under its record ID, seeding all six records first if the store is empty. Every
 * failure in these methods, checked or not, leaves through sneakyThrow.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class RecordSettings {
    private RecordStore recordStore;
    /**
     * Field N is seeded into and read from record ID N; the fields are package-visible, so code in
     * the same package can read them after loadValues.
     */
    String firstValue,secondValue,thirdValue,fourthValue,fifthValue,sixthValue;
   
    public RecordSettings()
    {
    	try {
    		// The second argument creates the store when it does not exist yet, so a first run
    		// gets an empty store rather than an exception.
    		recordStore = RecordStore.openRecordStore("dt", true);
    	} catch (Exception e) {
    		// Any failure to open is rethrown unchanged and unchecked, so construction fails
    		// instead of leaving recordStore null.
    		throw sneakyThrow(e);
    	}
    	firstValue="5";secondValue="0";thirdValue="1";fourthValue="1";fifthValue="0";sixthValue="0";
    
    }

    public final void saveValue(String value, int id) {
        try {
        	
            // A next record ID above 1 is taken to mean the store already holds records, since a
            // fresh store hands out ID 1 first.
            if(recordStore.getNextRecordID()>1)
            {
            	System.out.println("third");
            	ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                // writeUTF puts a two-byte length before the string, and readUTF in loadValues
                // needs that prefix to read it back.
                dos.writeUTF(value);
                dos.flush();

                byte[] record = baos.toByteArray();
                // setRecord replaces an existing record; an id with no record, such as 0 or 7,
                // throws, and the exception is rethrown through sneakyThrow.
                recordStore.setRecord(id, record, 0, record.length);

                dos.close();
                baos.close();
            }
            else
            {
            	// On an empty store the six current fields are added in order and become IDs 1 to 6;
            	// value is then stored under id as on a filled store.
            	System.out.println("adding.................");
            	ByteArrayOutputStream baos = new ByteArrayOutputStream();
            	DataOutputStream dos = new DataOutputStream(baos);
                dos.writeUTF(firstValue);
                dos.flush();

                byte[] record = baos.toByteArray();
                recordStore.addRecord(record, 0, record.length);

                dos.close();
                baos.close();
                
                ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                DataOutputStream dos1 = new DataOutputStream(baos1);
                dos1.writeUTF(secondValue);
                dos1.flush();

                byte[] record1 = baos1.toByteArray();
                recordStore.addRecord(record1, 0, record1.length);

                dos1.close();
                baos1.close();
                
                ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                DataOutputStream dos2 = new DataOutputStream(baos2);
                dos2.writeUTF(thirdValue);
                dos2.flush();

                byte[] record2 = baos2.toByteArray();
                recordStore.addRecord(record2, 0, record2.length);

                dos2.close();
                baos2.close();
                
                ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
            	DataOutputStream dos3 = new DataOutputStream(baos3);
                dos3.writeUTF(fourthValue);
                dos3.flush();

                byte[] record3 = baos3.toByteArray();
                recordStore.addRecord(record3, 0, record3.length);

                dos3.close();
                baos3.close();
                
                ByteArrayOutputStream baos4 = new ByteArrayOutputStream();
            	DataOutputStream dos4 = new DataOutputStream(baos4);
                dos4.writeUTF(fifthValue);
                dos4.flush();

                byte[] record4 = baos4.toByteArray();
                recordStore.addRecord(record4, 0, record4.length);

                dos4.close();
                baos4.close();
                
                ByteArrayOutputStream baos5 = new ByteArrayOutputStream();
            	DataOutputStream dos5 = new DataOutputStream(baos5);
            	
            	
            	
                dos5.writeUTF(sixthValue);
                dos5.flush();

                byte[] record5 = baos5.toByteArray();
                recordStore.addRecord(record5, 0, record5.length);

                dos5.close();
                baos5.close();
                // After the six adds the next record ID is 7, so this call takes the setRecord
                // branch and the recursion stops after one level.
                saveValue(value, id);
                
                
            	
            	
            }
            
           
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public final void loadValues() {
        try {
	// An empty store resets every field to the constructor's defaults instead of reading anything.
	if(recordStore.getNextRecordID()>1)

	{

	// Record IDs past 6 are opened but never read, and a deleted ID inside the range makes
	// getRecord throw.
	for(int i=1;i<recordStore.getNextRecordID();i++)
	{	
		ByteArrayInputStream inputStream = new ByteArrayInputStream(recordStore.getRecord(i));
        DataInputStream dis = new DataInputStream(inputStream);  
        if(i==1)
        {
        	firstValue=dis.readUTF();
        	
        }
        
        if(i==2)
        {
        	secondValue=dis.readUTF();
        	
        }
        if(i==3)
        {
        	thirdValue=dis.readUTF();
        	
        }
        if(i==4)
        {
        	fourthValue=dis.readUTF();
        	
        }
        
        if(i==5)
        {
        	fifthValue=dis.readUTF();
        	
        }
        if(i==6)
        {
        	sixthValue=dis.readUTF();
        	
        }
	}
	}
	else
	{
		firstValue="5";secondValue="0";thirdValue="1";fourthValue="1";fifthValue="0";sixthValue="0";
	}
     
    
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked and erased, so the original exception is
        // thrown as it is; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e), so the compiler sees that path end.
        throw (T) thrown;
    }
}
