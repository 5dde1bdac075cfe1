/*
 * Client screen for the staffing menu. init lays out a fixed set of buttons, and each one sends
 * its own numeric id to the server through handleInventoryButtonClick. Every tick, containerTick
 * reads the menu's synced data array to enable, hide, move and relabel those buttons. renderLabels
 * reads the same array for the status text. Dismiss needs two clicks in a row before anything is
 * sent.
 */
package com.pelnelio.screen;

import com.pelnelio.employment.EmployeeEntity;
import com.pelnelio.employment.EmployeeRecord;
import com.pelnelio.employment.EmployeeRole;
import com.pelnelio.employment.StaffingMenu;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class StaffingScreen extends AbstractContainerScreen<StaffingMenu>{
    /**
     * Buttons are keyed by the id they send. containerTick fetches ids 6–21 directly, so each of
     * those must be created in init.
     */
    private final Map<Integer,Button> buttons=new HashMap<>();
    /**
     * Holds the armed state for dismissal. It is cleared by init and by any click that reaches the
     * send step.
     */
    private boolean confirmDismiss;
    public StaffingScreen(StaffingMenu menu,Inventory inventory,Component title){super(menu,inventory,title);imageWidth=372;imageHeight=232;}

    @Override
    protected void init(){
        super.init();
        buttons.clear();
        confirmDismiss=false;
        // Role buttons use the role index as their id, are 113 px wide and sit 117 px apart. For
        // example, role 2 starts at x=246.
        for(int i=0;i<EmployeeRole.values().length;i++){
            EmployeeRole role=EmployeeRole.byId(i);
            button(i,12+i*117,32,113,role.label+" $"+role.hiringCost);
        }
        button(4,12,58,24,"<");
        button(5,336,58,24,">");
        button(6,12,108,65,"Bed");
        button(7,81,108,65,"Supply");
        button(8,150,108,65,"Output");
        button(9,219,108,65,"Work");
        button(17,288,108,72,"Furnace");
        button(10,12,132,113,"Harvest");
        button(11,129,132,113,"Replant");
        button(12,246,132,114,"Pause");
        // Recipe buttons 18–21 share the row with Harvest, Replant and Pause. containerTick shows
        // only one group and moves Pause aside for them.
        for(int i=0;i<4;i++)button(18+i,12+i*72,132,68,"Recipe "+(i+1));
        button(13,12,156,84,"Pay 1 day");
        button(14,100,156,84,"Pay 7 days");
        button(15,188,156,84,"Withdraw");
        button(16,276,156,84,"Dismiss");
    }

    private void button(int id,int x,int y,int width,String label){
        Button button=Button.builder(Component.literal(label),b->{
            // The first Dismiss click only arms the button and relabels it. No packet is sent.
            if(id==16&&!confirmDismiss){confirmDismiss=true;b.setMessage(Component.literal("Confirm?"));return;}
            // Any other click, or a second Dismiss click, disarms and restores the label before
            // sending.
            confirmDismiss=false;buttons.get(16).setMessage(Component.literal("Dismiss"));
            if(minecraft!=null&&minecraft.gameMode!=null)minecraft.gameMode.handleInventoryButtonClick(menu.containerId,id);
        }).bounds(leftPos+x,topPos+y,width,20).build();
        buttons.put(id,addRenderableWidget(button));
    }

    @Override
    protected void containerTick(){
        super.containerTick();
        boolean selected=menu.data.get(0)==1;
        for(Map.Entry<Integer,Button> entry:buttons.entrySet()){
            int id=entry.getKey();
            // Ids below 4 are enabled when data[1] is 1 and data[2] is below 10. Ids 4 and 5 need
            // data[2] above 1. The rest follow selection. The lines below then override ids 10–12,
            // 17 and 18–21, so they must stay after this loop.
            entry.getValue().active=id<4?menu.data.get(1)==1&&menu.data.get(2)<10:id==4||id==5?menu.data.get(2)>1:selected;
        }
        boolean botanist=selected&&menu.data.get(3)==EmployeeRole.BOTANIST.ordinal();
        buttons.get(17).active=selected&&menu.data.get(3)==EmployeeRole.CHEMIST.ordinal();
        buttons.get(17).setMessage(Component.literal("Furnace: "+(menu.data.get(15)==1?"Set":"-")));
        boolean chemist=selected&&menu.data.get(3)==EmployeeRole.CHEMIST.ordinal();
        for(int i=10;i<=11;i++)buttons.get(i).visible=!chemist;
        // For chemists, Pause narrows to 60 px and shifts to x 300, clearing the recipe buttons
        // that end at x 296.
        buttons.get(12).setX(leftPos+(chemist?300:246));
        buttons.get(12).setWidth(chemist?60:114);
        for(int i=0;i<4;i++){
            buttons.get(18+i).visible=chemist;
            buttons.get(18+i).active=chemist;
            // Data 16–19 hold a value one above the index given to jobLabel, so a stored 0 becomes
            // jobLabel(-1).
            buttons.get(18+i).setTooltip(Tooltip.create(Component.literal(EmployeeRecord.jobLabel(menu.data.get(16+i)-1))));
        }
        buttons.get(10).active=botanist;buttons.get(11).active=botanist;
        buttons.get(6).setMessage(Component.literal("Bed: "+setOrNone(6)));
        buttons.get(7).setMessage(Component.literal("Supply: "+menu.data.get(7)));
        buttons.get(8).setMessage(Component.literal("Output: "+setOrNone(8)));
        buttons.get(10).setMessage(Component.literal("Harvest: "+onOff(10)));
        buttons.get(11).setMessage(Component.literal("Replant: "+onOff(11)));
        buttons.get(12).setMessage(Component.literal(menu.data.get(12)==1?"Resume":"Pause"));
    }

    private String setOrNone(int field){return menu.data.get(field)==1?"Set":"None";}
    private String onOff(int field){return menu.data.get(field)==1?"On":"Off";}

    @Override
    protected void renderBg(GuiGraphics g,float delta,int mouseX,int mouseY){
        g.fill(leftPos,topPos,leftPos+imageWidth,topPos+imageHeight,0xFF18252A);
        g.fill(leftPos+1,topPos+1,leftPos+imageWidth-1,topPos+25,0xFF304747);
        g.fill(leftPos+10,topPos+80,leftPos+362,topPos+103,0xFF101A20);
        // Nine 20-px boxes, spaced 39 px apart from x 18.
        for(int i=0;i<9;i++)g.fill(leftPos+18+i*39,topPos+182,leftPos+38+i*39,topPos+202,0xFF3C5055);
    }

    @Override
    protected void renderLabels(GuiGraphics g,int mouseX,int mouseY){
        g.drawString(font,title,12,9,0xFFF3EBD3,false);
        g.drawString(font,"STAFF "+menu.data.get(2)+(menu.data.get(1)==1?"/10":""),288,9,0xFFABCAC3,false);
        boolean selected=menu.data.get(0)==1;
        if(selected){
            // Keeps only the part of the slot 0 hover name before the first " | ".
            String name=menu.getSlot(0).getItem().getHoverName().getString().split(" \\| ")[0];
            g.drawCenteredString(font,name,imageWidth/2,64,0xFFF3EBD3);
            EmployeeRole role=EmployeeRole.byId(menu.data.get(3));
            g.drawString(font,"$"+menu.data.get(4)+" payroll | $"+role.dailyWage+"/day | "+(menu.data.get(14)==1?"Paid today":"Payment due"),16,83,0xFFB8D6C8,false);
            // Clamps the synced status into the STATUSES array's bounds before indexing.
            int status=Math.max(0,Math.min(EmployeeEntity.STATUSES.length-1,menu.data.get(5)));
            g.drawString(font,role.label+" | "+EmployeeEntity.STATUSES[status]+" | "+menu.data.get(9)+"/"+role.stationLimit,16,94,0xFFE6D5AA,false);
        }else{
            g.drawCenteredString(font,"Hire your first employee above",imageWidth/2,64,0xFFF3EBD3);
            g.drawCenteredString(font,"Cash comes from your inventory. Daily wages are separate.",imageWidth/2,88,0xFFB8D6C8);
        }
        g.drawString(font,"Hover icons for assignments. Use clipboard to link blocks.",12,207,0xFFB3C4C7,false);
        g.drawString(font,"Sneak-use clipboard to remove a link. Range: 48 blocks.",12,219,0xFF8DA4A8,false);
    }

    @Override
    public void render(GuiGraphics g,int mouseX,int mouseY,float delta){super.render(g,mouseX,mouseY,delta);renderTooltip(g,mouseX,mouseY);}
}
